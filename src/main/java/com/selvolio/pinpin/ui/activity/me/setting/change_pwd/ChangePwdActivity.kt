/*
 * Screen that checks the saved phone number with an SMS code, then opens either a new-password or
 * a new-phone screen depending on the "type" intent extra. Button clicks call the presenter, which
 * calls the API and reports back through onCodeSent and checkPhone. The same type string picks the
 * title, is sent with both requests, and picks the next screen.
 */
package com.selvolio.pinpin.ui.activity.me.setting.change_pwd

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.Toast

import com.jakewharton.rxbinding3.view.clicks

import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.LoginDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.ui.activity.me.setting.new_phone.NewPhoneActivity
import com.selvolio.pinpin.ui.activity.me.setting.new_pwd.NewPwdActivity

import kotlinx.android.synthetic.main.activity_change_pwd.*

import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.ext_et_getString
import zentafen.utils.ext_start_countingSeconds_toResendVerifyCode
import zentafen.utils.ext_toast

import java.util.concurrent.TimeUnit

class ChangePwdActivity : BaseActivity<ChangePwdPresenter>(),ChangePwdView{


    /**
     * Links the presenter back to this activity so its results arrive in onCodeSent and
     * checkPhone.
     */
    override fun initPresenter() {
        presenter = ChangePwdPresenter()
        presenter.view =this
    }

    override val contentResId: Int
        get() = R.layout.activity_change_pwd

    /**
     * Defaults to "3", but initView always replaces it. Any value other than "3" or "5" leaves the
     * title unset and makes checkPhone do nothing.
     */
    private var type="3"

    /**
     * Callers must pass a "type" string extra, because the !! in the lines below throws if it is
     * missing.
     */
    @SuppressLint("CheckResult", "SetTextI18n")
    override fun initView() {
        fanhui1.clicks().subscribe {
            finish()
        }
        /*
        3: 修改密码
        5：更改手机号码验证/type
         */
        type = intent.getStringExtra("type")!!
        when (type) {
            "3" -> {
                headTitle.text = resources.getString(R.string.xiugaimima)
            }
            "5" -> {
                headTitle.text = resources.getString(R.string.shoujihaogenggai)
            }
        }
        // Built from stored settings. For example, area_code "44" and mobile "7000" show as "+44
        // 7000", with three spaces.
        mTvPhone.text ="+"+Setting.loadString("area_code")+"   "+Setting.loadString("mobile")

        //发送验证码
        mTvHuoQuYanZhengMa.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // Sending is skipped only when both stored values are blank. throttleFirst drops
                // extra taps within 300 ms.
                if (Setting.loadString("mobile").isBlank()&&Setting.loadString("area_code").isBlank()){
                    Toast.makeText(this,resources.getString(R.string.qingshuruyanzhengma),Toast.LENGTH_SHORT).show()
                    return@subscribe
                }

                // Sends the stored phone, area code and type; the reply arrives in onCodeSent.
                presenter.sendVerifyCode(Setting.loadString("mobile"),Setting.loadString("area_code"),type)
            }

        //下一步
        mBtnNext.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // Only the code field is checked here. The phone number still comes from stored
                // settings, not from any input.
                if (mEtLianXi.ext_et_getString().isBlank()){
                    Toast.makeText(this,resources.getString(R.string.qingshuruyanzhengma),Toast.LENGTH_SHORT).show()
                    return@subscribe
                }

                // These are the keys codelogin is called with; the reply arrives in checkPhone.
                presenter.checkVerifyCode(mapOf("mobile" to Setting.loadString("mobile"),"area_code" to Setting.loadString("area_code"),"code" to mEtLianXi.ext_et_getString(),"type" to type))
            }

    }

    /**
     * On success, starts the resend countdown on the send button. The server message is shown as a
     * toast in both cases.
     */
    override fun onCodeSent(verifyCodePojo: MvpBlankPojo) {
        if (verifyCodePojo.isSuccess) {
            mTvHuoQuYanZhengMa.ext_start_countingSeconds_toResendVerifyCode()
            ext_toast(verifyCodePojo.msg)
            return
        }
        ext_toast(verifyCodePojo.msg)
    }

    /**
     * A failed check does nothing here. On success, the entered code is passed to the next screen
     * under the "type" extra, and finish removes this screen from the back stack.
     */
    override fun checkPhone(verLoginPojo: LoginDate) {
        if (verLoginPojo.isSuccess) {
            when (type) {
                "3" -> {
                    val intent = Intent(this, NewPwdActivity::class.java)
                    intent.putExtra("type", mEtLianXi.ext_et_getString())
                    startActivity(intent)
                    finish()
                }
                "5" -> {
                    val intent = Intent(this, NewPhoneActivity::class.java)
                    intent.putExtra("type", mEtLianXi.ext_et_getString())
                    startActivity(intent)
                    finish()
                }
            }

        }
    }
}
