/*
 * Drives the phone verification-code screen. On start it reads the "type", "phone" and "code"
 * extras, asks the presenter to send a code, and wires up the back, next and resend clicks. The
 * presenter answers through checkPhone, login and googleToken. The "type" string chosen at launch
 * decides what a successful login does: "1" and "4" store the session in Setting and go home,
 * while "2" and "3" pass the entered code on to SettingPwdActivity. Clicks and callbacks read
 * type, which initView sets from the intent.
 */
package com.selvolio.pinpin.ui.activity.login.verification_code

import android.annotation.SuppressLint
import android.content.Intent

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.LoginDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.event.HongBaoEvent
import com.selvolio.pinpin.ui.activity.login.setting_pwd.SettingPwdActivity

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_verrification_code.*

import zentafen.app.BaseApplication
import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.ext_start_countingSeconds_toResendVerifyCode
import zentafen.utils.ext_toast

import org.greenrobot.eventbus.EventBus

class VerrificationCodeActivity : BaseActivity<VerrificationCodePresenter>(), VerrificationCodeView {

    override val contentResId: Int
        get() = R.layout.activity_verrification_code

    /**
     * Defaults to "1" until initView overwrites it with the "type" extra. It is sent with every
     * sendcode and login request and selects the branch taken in login.
     */
    var type = "1"

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun initView() {
        type = intent.getStringExtra("type")
        mTvPhone.text = "手机号 " + intent.getStringExtra("phone")
        // A code is requested as soon as the screen opens, with the same three arguments that the
        // resend button uses.
        presenter.sendPhone(
            intent.getStringExtra("phone"),
            intent.getStringExtra("code"),
            type
        )

        mIvBack.clicks().subscribe {
            finish()
        }


        // throttleFirst drops repeat taps within 200 ms, so a quick double tap sends only one
        // login request.
        mBtnNext.clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe {
            // An empty code only shows a toast, and no request is sent.
            if (mPhoneCode.phoneCode.isEmpty()) {
                this@VerrificationCodeActivity.ext_toast(resources.getString(R.string.qingshuruyanzhengma))
            } else {
                val map = mutableMapOf(
                    "mobile" to intent.getStringExtra("phone"),
                    "area_code" to intent.getStringExtra("code"),
                    "code" to mPhoneCode.phoneCode,
                    "type" to type
                )
                // Type "4" adds the "type2" and "token" extras as login_type and token. Other
                // types send only the four base fields.
                if (type == "4") {
                    map["login_type"] = intent.getStringExtra("type2")
                    map["token"] = intent.getStringExtra("token")
                }
                presenter.login(map)
            }
        }

        // Resend taps are throttled to 300 ms and repeat the opening request. On success,
        // checkPhone restarts the countdown.
        mTvSendCode.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            presenter.sendPhone(
                intent.getStringExtra("phone"),
                intent.getStringExtra("code"),
                type
            )
        }


    }

    /**
     * Requests the Firebase instance ID token asynchronously and then calls goHome at once,
     * without waiting for the token.
     */
    fun sendGoogleTokenAndGoHome() {
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {

                    return@OnCompleteListener
                }

                // Get new Instance ID token
                var token = task.result?.token
                // The completion listener hands the token upload to the UI thread before calling
                // the presenter.
                runOnUiThread {
                    presenter.googleToken(token!!)
                }

            })
        goHome()
    }

    /**
     * On success, starts the resend countdown on mTvSendCode and opens the keyboard on the code
     * field. In both outcomes the server message is shown as a toast.
     */
    override fun checkPhone(pojo: MvpBlankPojo) {
        if (pojo.isSuccess) {
            mTvSendCode.ext_start_countingSeconds_toResendVerifyCode()
            mPhoneCode.showKeyboard()
            ext_toast(pojo.msg)
        } else {
            ext_toast(pojo.msg)
        }
    }

    override fun initPresenter() {
        presenter = VerrificationCodePresenter()
        presenter.setView(this)
    }

    override fun googleToken(pojo: MvpBlankPojo) {
    }

    /**
     * Branches on type. For example, a screen launched with type "2" opens SettingPwdActivity
     * after a successful response, carrying the entered code, phone and area code, and saves
     * nothing.
     */
    override fun login(date: LoginDate) {
        if (date.isSuccess) {
            when (type) {
                "1" -> {
                    // goHome is triggered here, before the token and user fields below are written
                    // to Setting.
                    sendGoogleTokenAndGoHome()
                    Setting.saveString("token", date.data.token)
                    date.data.user?.let {
                        // Country fields are saved only when a country is present. Otherwise any
                        // previously stored values remain.
                        if (date.data.user.country != null) {
                            Setting.saveString("country", date.data.user.country.abbreviation)
                            Setting.saveString("state", date.data.user.country.country)
                            Setting.saveString("symbol_other", date.data.user.country.symbol_other)
                            Setting.saveString("symbol", date.data.user.country.symbol)
                        }
                        Setting.saveString("username", date.data.user.username)
                        Setting.saveString("area_code", date.data.user.area_code)
                        Setting.saveString("avatar", date.data.user.avatar)
                        Setting.saveString("mobile", date.data.user.mobile)
                        Setting.saveString("email", date.data.user.email)
                    }
                    Setting.saveBoolean("isLogin", true)
                }
                "2" -> {
                    val intent = Intent(this, SettingPwdActivity::class.java)
                    intent.putExtra("type", type)
                    intent.putExtra("phoneCode", mPhoneCode.phoneCode)
                    intent.putExtra("phone", getIntent().getStringExtra("phone"))
                    intent.putExtra("code", getIntent().getStringExtra("code"))
                    startActivity(intent)
                }
                "3" -> {
                    val intent = Intent(this, SettingPwdActivity::class.java)
                    intent.putExtra("type", type)
                    intent.putExtra("phoneCode", mPhoneCode.phoneCode)
                    intent.putExtra("phone", getIntent().getStringExtra("phone"))
                    intent.putExtra("code", getIntent().getStringExtra("code"))
                    startActivity(intent)
                }
                "4" -> {
                    sendGoogleTokenAndGoHome()
                    Setting.saveString("token", date.data.token)
                    date.data.user?.let {
                        // For a first-time user, sets the "dffefw" flag and posts a sticky
                        // HongBaoEvent carrying the reward, so a subscriber that registers later
                        // still receives it.
                        if (date.data.user.is_first) {
                            Setting.saveBoolean("dffefw", true)
                            EventBus.getDefault().postSticky(HongBaoEvent(date.data.reward))

                        }
                        // Only the type "4" branch stores the user id, as "uid".
                        Setting.saveString("uid", date.data.user.id.toString())
                        if (date.data.user.country != null) {
                            Setting.saveString("country", date.data.user.country.abbreviation)
                            Setting.saveString("state", date.data.user.country.country)
                            Setting.saveString("symbol_other", date.data.user.country.symbol_other)
                            Setting.saveString("symbol", date.data.user.country.symbol)
                        }
                        Setting.saveString("username", date.data.user.username)
                        Setting.saveString("area_code", date.data.user.area_code)
                        Setting.saveString("avatar", date.data.user.avatar)
                        Setting.saveString("mobile", date.data.user.mobile)
                        Setting.saveString("email", date.data.user.email)
                    }
                    Setting.saveBoolean("isLogin", true)

                    // After the session is stored, type "4" also calls startReconnect on the
                    // application instance.
                    BaseApplication.mInstance!!.startReconnect()
                }
            }
        } else {
            // A failed response only shows the message, leaving the user on this screen to try
            // again.
            ext_toast(date.msg)
        }
    }

}
