/*
 * A recharge screen: the user types an amount, picks one of three payment channels in a radio
 * group, and the button sends both to the presenter. The presenter replies through recharge, which
 * branches on the stored payType. WeChat gets a PayReq built from JSON prepay params. Alipay
 * params go through payHandler to a worker thread and come back as a status toast. The third
 * channel opens PayWebActivity with the returned url. payType is shared state, set on selection
 * and read again when the reply arrives.
 */
package com.selvolio.pinpin.ui.activity.me.accout.chongzhi

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import app.common.util.ActivityLauncher
import app.common.util.PayResult
import com.alipay.sdk.app.PayTask
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.jakewharton.rxbinding3.view.clicks
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.PayDate
import com.selvolio.pinpin.ui.activity.pay.pay_web.PayWebActivity
import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.ext_et_getString
import zentafen.utils.ext_toast
import java.util.concurrent.TimeUnit

class ChongZhiActivity : BaseActivity<ChongZhiPresenter>(), ChongZhiView {
    private var wxApi: IWXAPI? = null
    /**
     * Stays empty until a radio button is checked. The click check and recharge both read it, so
     * changing the selection before the reply arrives changes which branch runs.
     */
    var payType = ""
    /**
     * Message code for a finished Alipay call, while code 0 asks to start one.
     */
    private val sdkPayFlag = 0x0001
    @SuppressLint("HandlerLeak")
    private val payHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    val url = msg.obj as String
                    startAlipayPay(url)
                }
                sdkPayFlag -> {
                    val result = msg.obj as String
                    val resultStatus = PayResult(result).resultStatus
                    // Status "9000" and status "8000" each get their own toast, and every other
                    // status falls through to the last one.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(this@ChongZhiActivity, this@ChongZhiActivity.resources.getString(R.string.zhifuchenggong), Toast.LENGTH_SHORT).show()
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(this@ChongZhiActivity, this@ChongZhiActivity.resources.getString(R.string.zhifuquerenzhong), Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@ChongZhiActivity, this@ChongZhiActivity.resources.getString(R.string.zhifushibai), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    override val contentResId: Int
        get() = R.layout.activity_chong_zhi

    override fun showRuleText(pojo: MvpBlankPojo) {
        if (pojo.isSuccess) {
            // Every space is removed from the rule text, including spaces between words.
            findViewById<TextView>(R.id.mTvGuiZe).text = pojo.data.toString().replace(" ", "")
        }
    }

    override fun initPresenter() {
        presenter = ChongZhiPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        findViewById<LinearLayout>(R.id.fanhui1).clicks().subscribe {
            finish()
        }
        findViewById<TextView>(R.id.mTvaa).text = Setting.loadString("symbol")
        findViewById<TextView>(R.id.headTitle).text = resources.getString(R.string.chongzhi)//设置标题
        // The rule text arrives later through showRuleText.
        presenter.loadRuleText()
        findViewById<RadioGroup>(R.id.mRgPaySelect).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.mRb1 -> {
                    payType = "wxpay.app"
                }
                R.id.mRb2 -> {
                    payType = "alipay.app"
                }
                R.id.mRb3 -> {
                    payType = "pxpay.app"
                }
            }
        }
        // throttleFirst ignores taps within 300 ms of an accepted one, so a double tap sends a
        // single recharge request.
        findViewById<MaterialButton>(R.id.mBtTuiChu).clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            val money = findViewById<EditText>(R.id.mEtMoney).ext_et_getString()
            // Only blankness is checked, and the amount goes to the presenter as raw text.
            if (money.isNullOrBlank()) {
                ext_toast(  resources.getString(R.string.qingshuruchongzhijine))
                return@subscribe
            }
            if (payType.isNullOrBlank())  {
                ext_toast(  resources.getString(R.string.qingxuanzezhifufangshi))
                return@subscribe
            }
            presenter.recharge(money, payType)
        }
    }

    /**
     * Called with the presenter's reply to recharge. A failed reply only shows its message and
     * starts no payment.
     */
    override fun recharge(date: PayDate) {
        if (!date.isSuccess) {
            val toast = Toast.makeText(this, date.msg, Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        when (payType) {
            "wxpay.app" -> {
                payType = "wxpay.app"
                // prepay_params is a JSON string that is parsed into the fields PayReq needs.
                val params = Gson().fromJson<PayDate.Data.Response.PrepayParams>(date.data.response.prepay_params, PayDate.Data.Response.PrepayParams::class.java)
                // A new IWXAPI is created for each payment, using the appid from the response.
                wxApi = WXAPIFactory.createWXAPI(this, params.appid)
                val req = PayReq()
                req.appId = params.appid
                req.partnerId = params.partnerid
                req.prepayId = params.prepayid
                req.nonceStr = params.noncestr
                req.timeStamp = params.timestamp
                req.packageValue = params.`package`
                req.sign = params.sign
                req.extData = "app data"
                wxApi!!.sendReq(req)
            }
            "alipay.app" -> {
                // The handler receives the order string with what 0 and then calls startAlipayPay.
                val message = payHandler.obtainMessage()
                message.what = 0
                message.obj = date.data.response.alipay_params
                Log.i("dsadsadas", date.data.response.alipay_params)
                payHandler.sendMessage(message)
            }
            "pxpay.app" -> {

                ActivityLauncher.startActivityWithTag(this, PayWebActivity::class.java, date.data.url)
            }
        }
    }

    private fun startAlipayPay(u: String) {
        // PayTask.pay blocks, so it runs on its own thread. Its result is posted back with
        // sdkPayFlag so that the toast is shown from the handler.
        val payRunnable = Runnable {
            val alipay = PayTask(this@ChongZhiActivity)
            val result = alipay.pay(u, true)
            val msg = Message()
            msg.what = sdkPayFlag
            msg.obj = result
            payHandler.sendMessage(msg)
        }
        // 在子线程中发起支付
        val payThread = Thread(payRunnable)
        payThread.start()
    }
}
