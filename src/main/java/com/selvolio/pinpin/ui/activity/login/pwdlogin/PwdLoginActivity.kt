/*
 * Password login screen that connects clicks and text changes through RxBinding in initView, sends
 * the typed password with the launching Intent's phone extra to the presenter, and takes the
 * outcome in login. The click handlers dereference presenter with !!, so initPresenter must have
 * set it before any click fires. The phone and code extras the screen was started with are passed
 * on unchanged to VerrificationCodeActivity, with type "3" from the forget-password text and "1"
 * from the code-login text. On success the session fields go into Setting, the application
 * reconnect starts and goHome is called; on failure the server message is shown as a toast.
 */
package com.selvolio.pinpin.ui.activity.login.pwdlogin

import android.annotation.SuppressLint
import android.content.Intent
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.afterTextChangeEvents
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.LoginDate
import com.selvolio.pinpin.ui.activity.login.verification_code.VerrificationCodeActivity
import kotlinx.android.synthetic.main.activity_pwd_login.*
import zentafen.app.BaseApplication
import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.FormField_RegexEnum
import zentafen.utils.ext_checkFieldRegex
import zentafen.utils.ext_et_getString
import zentafen.utils.ext_toast
import java.util.concurrent.TimeUnit

class PwdLoginActivity : BaseActivity<PwdLoginPresenter>(), PwdLoginView {
    override fun initPresenter() {
        presenter = PwdLoginPresenter()
        presenter!!.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        mIvBack.clicks().subscribe {
            finish()
        }

        // The next button is highlighted only while a password has been entered
        mEtSettingPwd.afterTextChangeEvents().subscribe {
            // editable may be null, so it is checked before the length test; a password of only
            // spaces still counts as entered.
            if (it.editable != null && it.editable!!.isNotEmpty()) {
                mBtnNext.setTextColor(ContextCompat.getColor(this, R.color.main))
            } else {
                mBtnNext.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
            }
        }
        // throttleFirst passes the first click and drops any others within 300 ms, so a double tap
        // opens one screen.
        mTvForgetPwd.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            val intent = Intent(this, VerrificationCodeActivity::class.java)
            intent.putExtra("type", "3")
            intent.putExtra("phone", this@PwdLoginActivity.intent.getStringExtra("phone"))
            intent.putExtra("code", this@PwdLoginActivity.intent.getStringExtra("code"))
            startActivity(intent)
        }
        mTvCodeLogin.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            val intent = Intent(this, VerrificationCodeActivity::class.java)
            intent.putExtra("type", "1")
            intent.putExtra("phone", this@PwdLoginActivity.intent.getStringExtra("phone"))
            intent.putExtra("code", this@PwdLoginActivity.intent.getStringExtra("code"))
            startActivity(intent)
        }
        mBtnNext.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            val pwd = ext_et_getString(mEtSettingPwd)
            // Only a password matching LOGIN_PWD_BEI reaches the presenter; any other gets a toast
            // and sends no request.
            if (pwd.ext_checkFieldRegex(FormField_RegexEnum.LOGIN_PWD_BEI)) {
                presenter!!.login(intent.getStringExtra("phone"), pwd)
            } else {
                ext_toast(resources.getString(R.string.qingshuruzhengguimima))
            }
        }
    }

    override fun login(date: LoginDate) {
        if (date.isSuccess) {
            Setting.saveString("token", date.data.token)
            Setting.saveString("uid", date.data.user.id.toString())
            Setting.saveString("username", date.data.user.username)
            Setting.saveString("area_code", date.data.user.area_code)
            Setting.saveString("avatar", date.data.user.avatar)
            Setting.saveString("mobile", date.data.user.mobile)
            Setting.saveString("email", date.data.user.email)
            // country is optional; when it is null the four country keys are not written and keep
            // whatever was stored before.
            if (date.data.user.country != null) {
                Setting.saveString("country", date.data.user.country.abbreviation)
                Setting.saveString("state", date.data.user.country.country)
                Setting.saveString("symbol_other", date.data.user.country.symbol_other)
                Setting.saveString("symbol", date.data.user.country.symbol)
            }
            // isLogin is set only after every session field above has been saved.
            Setting.saveBoolean("isLogin", true)
            // Throws if the application instance has not been set.
            BaseApplication.mInstance!!.startReconnect()
            goHome()
        } else {
            ext_toast(date.msg)
        }
    }

    override val contentResId: Int get() {
        return R.layout.activity_pwd_login
    }

}
