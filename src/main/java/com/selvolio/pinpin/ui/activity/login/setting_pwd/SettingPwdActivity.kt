/*
 * Lets the user pick a new password, validates it against a regex, and then either passes it on to
 * RegisterActivity (type "2") or asks the presenter to reset it (type "3"). The intent must carry
 * the "type", "phone", "code" and "phoneCode" extras. After a successful reset, the presenter
 * calls resetpwd. That method saves the session fields to Setting, marks the user as logged in,
 * restarts the connection and requests the Firebase instance-ID token. The token is then sent on
 * through presenter.googleToken.
 */
package com.selvolio.pinpin.ui.activity.login.setting_pwd

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.LoginDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.ui.activity.login.register.RegisterActivity
import kotlinx.android.synthetic.main.activity_setting_pwd.*
import java.util.concurrent.TimeUnit
import zentafen.app.BaseApplication
import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.FormField_RegexEnum
import zentafen.utils.ext_checkFieldRegex
import zentafen.utils.ext_et_getString
import zentafen.utils.ext_toast

class SettingPwdActivity : BaseActivity<SettingPwdPresenter>(), SettingPwdView {
    /**
     * The presenter gets this screen as its view so its results come back through resetpwd and
     * googleToken.
     */
    override fun initPresenter() {
        presenter = SettingPwdPresenter()
        presenter.view = this
    }


    override val contentResId: Int get() {
        return R.layout.activity_setting_pwd
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        mIvBack.clicks().subscribe {
            finish()
        }
        //新设置密码监听事件
        mEtSettingPwd.textChanges().subscribe {
            // The hint stays hidden only while the current text matches LOGIN_PWD_BEI, so it
            // updates on every keystroke.
            if (it.toString().ext_checkFieldRegex(FormField_RegexEnum.LOGIN_PWD_BEI)) {
                mTvTiShi.visibility = View.INVISIBLE
            } else {
                mTvTiShi.visibility = View.VISIBLE
            }
        }
        // throttleFirst keeps only the first click in each 300 ms window, so a double tap does not
        // start two registrations or resets.
        mBtnNext.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            val pwd = mEtSettingPwd.ext_et_getString()
            // This is the same rule as the live hint; failing input gets a toast and stops here.
            if (!pwd.ext_checkFieldRegex(FormField_RegexEnum.LOGIN_PWD_BEI)) {
                ext_toast(resources.getString(R.string.qingshuruzhengguimima))
                return@subscribe
            }

            // Any other type value, or a missing one, does nothing after validation.
            when (intent.getStringExtra("type")) {
                "2" -> {//注册时设置密码
                    // The phone, its code and the verification code are forwarded unchanged,
                    // together with the new password.
                    val text = Intent(this, RegisterActivity::class.java)
                    text.putExtra("pwd", pwd)
                    text.putExtra("phoneCode", intent.getStringExtra("phoneCode"))
                    text.putExtra("phone", intent.getStringExtra("phone"))
                    text.putExtra("code", intent.getStringExtra("code"))
                    startActivity(text)
                }
                "3" -> {//忘记密码以后的重设密码
                    // The order follows presenter.login(mEtPhone, aaa, phoneCode, password), so
                    // the "code" extra is passed as aaa.
                    presenter.login(intent.getStringExtra("phone"), intent.getStringExtra("code"), intent.getStringExtra("phoneCode"), pwd)

                }
            }
        }
    }



    override fun googleToken(pojo: MvpBlankPojo) {

    }

    /**
     * Only a successful response changes state; a failed one leaves all stored values as they
     * were.
     */
    override fun resetpwd(date: LoginDate) {
        if (date.isSuccess) {
            // The token request is only started here, and its listener runs later, after these
            // saves.
            requestGoogleToken()
            Setting.saveString("uid", date.data.user.id.toString())
            Setting.saveString("country", date.data.user.country.abbreviation)
            Setting.saveString("state", date.data.user.country.country)
            Setting.saveString("symbol_other", date.data.user.country.symbol_other)
            Setting.saveString("symbol", date.data.user.country.symbol)
            Setting.saveString("token", date.data.token)
            Setting.saveString("username", date.data.user.username)
            Setting.saveString("area_code", date.data.user.area_code)
            Setting.saveString("avatar", date.data.user.avatar)
            Setting.saveString("mobile", date.data.user.mobile)
            Setting.saveString("email", date.data.user.email)
            // isLogin is written after all the session fields.
            Setting.saveBoolean("isLogin", true)
            BaseApplication.mInstance!!.startReconnect()
        }

    }

    /**
     * This asks Firebase for the instance ID and registers a listener, then calls goHome right
     * away without waiting for the result.
     */
    fun requestGoogleToken() {
        var instance = FirebaseInstanceId.getInstance()
        instance!!.getInstanceId()
                .addOnCompleteListener(OnCompleteListener<InstanceIdResult?> { task ->

                    if (!task.isSuccessful) {
                        // A failed lookup sends no token to the server.
                        return@OnCompleteListener

                    }

                    // Get new Instance ID token
                    val token = task.result?.token
                    // The listener may fire off the main thread, so the presenter call is posted
                    // back to the UI thread.
                    runOnUiThread(Runnable {
                        presenter.googleToken(token!!)
                    })
                })
        goHome()
    }
}
