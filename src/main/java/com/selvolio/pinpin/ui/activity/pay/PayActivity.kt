/*
 * Confirms and pays an order. The amount, the balance-sufficiency flag and the order extras come
 * from the launching intent, and four checkboxes act as a single choice whose value is kept in the
 * shared field code. The pay button sends balance payments ("1") to presenter.bangwoOrderPay and
 * every other method to presenter.orderPay. The order_pay reply then starts WeChat through IWXAPI,
 * Alipay through mHandler and a worker thread, or pxpay by opening PayWebActivity. Success from
 * bangwoOrderPaySucceeded, Alipay status "9000" or a WeiXinPayEvent all end in showDialog, and
 * each onResume re-asks whether the balance covers the amount.
 */
package com.selvolio.pinpin.ui.activity.pay

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.jakewharton.rxbinding3.view.clicks

import app.common.util.ActivityLauncher
import app.common.util.PayResult

import com.alipay.sdk.app.PayTask
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.IsEnoughDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.PayDate
import com.selvolio.pinpin.bean.event.WeiXinPayEvent
import com.selvolio.pinpin.ui.activity.me.accout.chongzhi.ChongZhiActivity
import com.selvolio.pinpin.ui.activity.pay.pay_succeed.PaySucceedActivity
import com.selvolio.pinpin.ui.activity.pay.pay_web.PayWebActivity

import zentafen.base.BaseActivity
import zentafen.utils.ext_toast

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.concurrent.TimeUnit

/**
 * Description:支付确认订单页面
 */
class PayActivity : BaseActivity<PayPresenter>(), PayView {
    //微信APISDK
    private var wxApi: IWXAPI? = null

    //支付方式：1-余额，wxpay.app-微信，pxpay.app-翼支付，alipay.app-支付宝
    var code = ""

    /**
     * Built during construction, so the no-argument Handler binds to the main looper and runs
     * handleMessage on the UI thread. It receives what 0 from order_pay carrying the Alipay
     * parameters, and sdkPayFlag from the worker thread in aliPay carrying the raw result.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")

    object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    // obj is the alipay_params value placed there by order_pay, so the cast
                    // expects that field to be a String.
                    val payParams = msg.obj as String
                    aliPay(payParams)
                }
                // sdkPayFlag is declared further down but is assigned during construction, so it
                // already holds 1 when any message is handled.
                sdkPayFlag -> {
                    val result = msg.obj as String
                    val payResult = PayResult(result)
                    val resultStatus = payResult.resultStatus
                    // Any status other than the two listed, an empty one included, falls to the
                    // failure toast.
                    when (resultStatus) {
                        "9000" -> {
                            //支付成功
                            showDialog()
                        }
                        "8000" -> {
                            //支付结果确认中
                            Toast.makeText(this@PayActivity, resources.getString(R.string.zhifuquerenzhong), Toast.LENGTH_SHORT).show()
                        }
                        else -> {
                            //支付失败
                            Toast.makeText(this@PayActivity, resources.getString(R.string.zhifushibai), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }


    //包我选订单的支付
    override fun bangwo_pay_money(date: IsEnoughDate) {
        // A failed response leaves both the flag and the hint as they were.
        if (date.isSuccess) {
            // Overwrites the value taken from the intent in initView. The checkbox listeners read
            // this field when clicked, so a later response changes whether balance can be
            // selected.
            IsEnoughDate = date.data.is_enough
            //IsEnoughDate：true：表示充足、false：不足
            if (IsEnoughDate) {
                // INVISIBLE hides the insufficient-balance hint but keeps its space in the layout.
                findViewById<TextView>(R.id.mEtMoneyPay1).visibility = View.INVISIBLE
            } else {
                findViewById<TextView>(R.id.mEtMoneyPay1).visibility = View.VISIBLE
            }
        }
    }


    //包我选订单支付结果
    override fun bangwoOrderPaySucceeded(pojo: MvpBlankPojo) {
        if (pojo.isSuccess) {
            //支付成功
            showDialog()
        } else {
            // On failure the server's own message is shown and the page stays open.
            Toast.makeText(this, pojo.msg, Toast.LENGTH_SHORT).show()
        }
    }

    private val sdkPayFlag = 1

    //充足的默认为余额支付
    //余额是否充足标记
    var IsEnoughDate: Boolean = true

    override val contentResId: Int
        get() = R.layout.activity_pay

    override fun initPresenter() {

        // Registering this activity as the view routes presenter results back through the PayView
        // callbacks in this class.
        presenter = PayPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun initView() {
        findViewById<LinearLayout>(R.id.fanhui1).let {
            it.clicks().subscribe {
                finish()
            }
        }
        findViewById<TextView>(R.id.headTitle).text = resources.getString(R.string.zhifudingdan)
        // The same typeKey extra is sent to bangwoPayMoney in onResume.
        findViewById<TextView>(R.id.mTvMoney).text = "${intent.getStringExtra(ActivityLauncher.typeKey)}"
        // Only the exact string "1" counts as sufficient, so a missing extra or any other value
        // yields false.
        IsEnoughDate = intent.getStringExtra(ActivityLauncher.pictureKey) == "1"
        if (IsEnoughDate) {
            findViewById<TextView>(R.id.mEtMoneyPay1).visibility = View.INVISIBLE
            findViewById<CheckBox>(R.id.mRb4).apply {
                this.isChecked = true
            }
            // The box is checked before its listener is attached, so the listener does not run and
            // code has to be set by hand here.
            code = "1"
        }
        //余额支付
        findViewById<CheckBox>(R.id.mRb4).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // With an insufficient balance, checking mRb4 unchecks it at once. That re-enters
                // this listener with isChecked false, and the branch below leaves code untouched
                // because the flag is false.
                if (IsEnoughDate) {
                    findViewById<CheckBox>(R.id.mRb41).apply {
                        this.isChecked = false
                    }
                    findViewById<CheckBox>(R.id.mRb42).apply {
                        this.isChecked = false
                    }
                    findViewById<CheckBox>(R.id.mRb43).apply {
                        this.isChecked = false
                    }
                    code = "1"
                } else {
                    findViewById<CheckBox>(R.id.mRb4).apply {
                        this.isChecked = false
                    }
                }
            } else {
                if (IsEnoughDate) {
                    // Code is cleared only when balance was a valid selection, so a rejected tick
                    // cannot wipe another method's code.
                    code = ""
                }
            }
        }
        //微信支付
        findViewById<CheckBox>(R.id.mRb41).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Unchecking the other boxes fires their listeners with false, and they set code
                // to "". The assignment of code therefore has to come after these calls; the same
                // order applies in the two listeners below.
                findViewById<CheckBox>(R.id.mRb4).apply {
                    this.isChecked = false
                }
                findViewById<CheckBox>(R.id.mRb42).apply {
                    this.isChecked = false
                }
                findViewById<CheckBox>(R.id.mRb43).apply {
                    this.isChecked = false
                }
                code = "wxpay.app"
            } else {
                code = ""
            }
        }

        //支付宝支付
        findViewById<CheckBox>(R.id.mRb42).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<CheckBox>(R.id.mRb4).apply {
                    this.isChecked = false
                }
                findViewById<CheckBox>(R.id.mRb41).apply {
                    this.isChecked = false
                }
                findViewById<CheckBox>(R.id.mRb43).apply {
                    this.isChecked = false
                }
                code = "alipay.app"
            } else {
                code = ""
            }
        }
        //翼码支付
        findViewById<CheckBox>(R.id.mRb43).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<CheckBox>(R.id.mRb4).apply {
                    this.isChecked = false
                }
                findViewById<CheckBox>(R.id.mRb42).apply {
                    this.isChecked = false
                }
                findViewById<CheckBox>(R.id.mRb41).apply {
                    this.isChecked = false
                }
                code = "pxpay.app"
            } else {
                code = ""
            }
        }

        findViewById<TextView>(R.id.mTvChongZhi).let {
            // throttleFirst drops repeated taps that arrive within 300 ms of the first.
            it.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
                ActivityLauncher.startActivity(this, ChongZhiActivity::class.java)
            }
        }
        findViewById<MaterialButton>(R.id.mBtTuiChu).apply {
            this.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
                // Blank means no method is selected, for example after the chosen box was
                // unticked.
                if (code.isBlank()) {
                    this@PayActivity.ext_toast(this@PayActivity.resources.getString(R.string.qingxuanzezhifufangshi))
                    return@subscribe
                }

                if (code == "1") {
                    // Balance payment uses its own presenter call, so order_pay never sees code
                    // "1".
                    presenter.bangwoOrderPay(intent.getStringExtra(ActivityLauncher.firstTagKey), intent.getStringExtra(ActivityLauncher.fourthKey))
                } else {
                    presenter.orderPay(intent.getStringExtra(ActivityLauncher.firstTagKey), code, intent.getStringExtra(ActivityLauncher.fourthKey))
                }
            }
        }
    }


    /**
     * The event's contents are not read; receiving any WeiXinPayEvent counts as success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: WeiXinPayEvent) {
        showDialog()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the page, such as coming back from ChongZhiActivity after a
        // top-up, so the sufficiency flag and hint refresh.
        presenter.bangwoPayMoney(intent.getStringExtra(ActivityLauncher.typeKey))
    }

    //统一支付
    override fun order_pay(date: PayDate) {
        // A failed order response stops here, before any payment SDK is invoked.
        if (!date.isSuccess) {
            Toast.makeText(this, date.msg, Toast.LENGTH_SHORT).show()
            return;
        }
        // Dispatches on the method selected when the pay button was pressed; any value other than
        // the three listed does nothing.
        when (code) {
            "wxpay.app" -> {
                code = "wxpay.app"
                //获取prepay_params数据
                val prepayStr = date.data.response.prepay_params
                // prepay_params is itself a JSON string, so it is parsed a second time into
                // PrepayParams.
                val responseClass =
                    Gson().fromJson(prepayStr, PayDate.Data.Response.PrepayParams::class.java)
                //注册微信支付
                wxApi = WXAPIFactory.createWXAPI(this, responseClass.appid)
                val payReq = PayReq()
                payReq.appId = responseClass.appid
                payReq.partnerId = responseClass.partnerid //微信支付分配的商户号
                payReq.prepayId = responseClass.prepayid //预支付交易会话ID
                payReq.nonceStr = responseClass.noncestr //随机字符串
                payReq.timeStamp = responseClass.timestamp //时间戳
                payReq.packageValue = responseClass.`package` //扩展字段
                payReq.sign = responseClass.sign //签名
                payReq.extData = "app data" // optional
                // The WeChat outcome does not return here; success is signalled through a
                // WeiXinPayEvent.
                wxApi!!.sendReq(payReq)
            }

            "alipay.app" -> {
                //获取到支付宝验证的Response对象alipay_params
                val message = mHandler.obtainMessage()
                // what 0 routes the parameters to aliPay on the handler.
                message.what = 0
                message.obj = date.data.response.alipay_params
                // Sending the parameters through the handler defers the Alipay call until the
                // current callback has returned.
                mHandler.sendMessage(message)
            }

            "pxpay.app" -> {
                //跳转翼码支付，并且关闭当前页面
                ActivityLauncher.startActivityWithTag(this, PayWebActivity::class.java, date.data.url)
                // The page closes, so any result of that payment is handled by PayWebActivity
                // rather than here.
                finish()
            }

        }
    }


    /**
     * 调用支付宝支付流程
     */
    private fun aliPay(alipayParams: String) {
        // PayTask.pay blocks until the user finishes, so it runs on a new thread. The result is
        // then posted back to mHandler so the toasts and showDialog run on the UI thread.
        val payRunnable = Runnable { // 构造PayTask 对象
            val alipay = PayTask(this@PayActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.pay(alipayParams, true)
            val msg = Message()
            msg.what = sdkPayFlag
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        // 必须异步调用
        Thread(payRunnable).start()
    }

    fun showDialog() {
        backHome()
        // The firstTagKey extra, also passed to both pay calls, is forwarded to
        // PaySucceedActivity.
        ActivityLauncher.startActivityWithTag(this, PaySucceedActivity::class.java, intent.getStringExtra(ActivityLauncher.firstTagKey))
    }
}
