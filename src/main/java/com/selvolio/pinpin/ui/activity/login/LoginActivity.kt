/*
 * Login screen with two routes. The phone route opens PhoneLoginActivity in type "1" with the
 * saved area code. The WeChat route sends an auth request to the WeChat app. The code comes back
 * through Setting, and onResume forwards it to the presenter, whose answer reaches socialLogin
 * through weixin (weibo answers take the same path). socialLogin then stores the session, sends
 * the user to bind a phone in type "2", or shows the server's message.
 */
package com.selvolio.pinpin.ui.activity.login

import android.annotation.SuppressLint
import android.content.Intent
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.LoginDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.ui.activity.login.phone.PhoneLoginActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_login.*
import zentafen.app.BaseApplication
import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.ext_toast
import java.util.concurrent.TimeUnit

/**
 * @Description:登录 — by phone number, or by WeChat: the WeChat app answers WXEntryActivity, which
 * stores the auth code under "weixin"; back here the code is sent once.
 */
class LoginActivity : BaseActivity<LoginPresenter>(), LoginView {

    override val contentResId: Int get() = R.layout.activity_login

    override fun initPresenter() {
        presenter = LoginPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        mTvPhoneLogin.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            val intent = Intent(this, PhoneLoginActivity::class.java)
            intent.putExtra("type", "1")
            // No country is picked here: with a blank icon PhoneLoginActivity keeps its default prefix.
            intent.putExtra("icon", "")
            // Passed under "state": the area code that the last successful login saved.
            intent.putExtra("state", Setting.loadString("area_code"))
            startActivity(intent)
        }
        mTvWeiXin.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // The same app id creates the API and registers it before any request is sent.
            val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
            api.registerApp("YOUR_WECHAT_APP_ID")
            val req = SendAuth.Req()
            // scope asks for profile access, not only identity. state is echoed back with the
            // response.
            req.scope = "snsapi_userinfo"
            req.state = "pinpin"
            api.sendReq(req)
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs on return from the WeChat app, which is when the stored code becomes
        // available.
        val code = Setting.loadString("weixin")
        if (code.isNotEmpty()) {
            // Cleared before the request, so a later resume does not send the same code again.
            Setting.clear1("weixin")
            presenter.weixin(code)
        }
    }

    /**
     * weixin and weibo differ only in the type2 tag passed on to phone binding.
     */
    override fun weixin(t: LoginDate) = socialLogin(t, "wechat")

    override fun weibo(t: LoginDate) = socialLogin(t, "weibo")

    override fun googleToken(t: MvpBlankPojo) {
    }

    /**
     * Code 110: no account is bound to this social login yet; a phone number is bound first, with
     * the token of the pending binding.
     */
    private fun socialLogin(date: LoginDate, type2: String) {
        if (date.isSuccess) {
            // Saved before goHome. MainActivity, for one, reads "country", "symbol" and "isLogin"
            // from Setting.
            Setting.saveString("token", date.data.token)
            Setting.saveString("uid", date.data.user.id.toString())
            Setting.saveString("username", date.data.user.username)
            Setting.saveString("area_code", date.data.user.area_code)
            Setting.saveString("avatar", date.data.user.avatar)
            Setting.saveString("mobile", date.data.user.mobile)
            Setting.saveString("email", date.data.user.email)
            Setting.saveString("country", date.data.user.country.abbreviation)
            Setting.saveString("state", date.data.user.country.country)
            Setting.saveString("symbol_other", date.data.user.country.symbol_other)
            Setting.saveString("symbol", date.data.user.country.symbol)
            Setting.saveBoolean("isLogin", true)
            // Runs once isLogin is true. MainActivity.setState likewise reconnects only for a
            // logged-in user.
            BaseApplication.mInstance!!.startReconnect()
            // The push token arrives asynchronously and may come after goHome has run. It is sent
            // only when the task succeeded with a non-null token, and on the main thread.
            FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener(OnCompleteListener { task ->
                    val token = task.result?.token
                    if (task.isSuccessful && token != null) {
                        runOnUiThread { presenter.googleToken(token) }
                    }
                })
            goHome()
        } else if (date.code == 110) {
            val intent = Intent(this, PhoneLoginActivity::class.java)
            intent.putExtra("type2", type2)
            intent.putExtra("type", "2")
            // Only data.token is read from a 110 answer. type "2" with type2 tells
            // PhoneLoginActivity which provider the binding is for.
            intent.putExtra("token", date.data.token)
            startActivity(intent)
        } else {
            // Any other failure only shows the server's message.
            ext_toast(date.msg)
        }
    }
}
