/*
 * Sends one login request through ApiService.weixin and handles the LoginDate reply when the call
 * succeeds. A successful reply saves the token and the user's profile fields into Setting, sets
 * isLogin and asks the application to reconnect. initService must run first, because it alone sets
 * the service that the login call needs.
 */
package com.selvolio.pinpin.wxapi

import android.content.Intent
import android.widget.Toast

import com.selvolio.pinpin.bean.LoginDate
import com.selvolio.pinpin.ui.activity.login.phone.PhoneLoginActivity

import zentafen.app.ApiService
import zentafen.app.BaseApplication
import zentafen.app.Setting
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class WXEntryPresenter : BasePresenter<WXEntryView>() {

    /**
     * Stays null until initService assigns it; the !! in loginWithWeChat throws if that has not
     * happened.
     */
    var service: ApiService? = null

    /**微信登录*/
    fun loginWithWeChat(mEtPhone: String, wxEntryActivity: WXEntryActivity) {
        subscribe(service!!.weixin(mEtPhone), object : ResponseObserver<LoginDate>(getView()) {
            override fun onSuccess(date: LoginDate) {
                if (date.isSuccess) {
                    Setting.saveString("token", date.data.token)
                    Setting.saveString("username", date.data.user.username)
                    Setting.saveString("area_code", date.data.user.area_code)
                    Setting.saveString("avatar", date.data.user.avatar)
                    Setting.saveString("mobile", date.data.user.mobile)
                    Setting.saveString("email", date.data.user.email)
                    Setting.saveBoolean("isLogin", true)
                    BaseApplication.mInstance!!.startReconnect()
                } else {
                    // A failed reply branches on its code: 110 opens PhoneLoginActivity carrying
                    // the reply's token, and any other code shows msg as a toast.
                    when (date.code) {
                        110 -> {
                            val intent = Intent(wxEntryActivity, PhoneLoginActivity::class.java)
                            intent.putExtra("type2", "wechat")
                            intent.putExtra("type", "2")
                            intent.putExtra("token", date.data.token)
                            wxEntryActivity.startActivity(intent)
                        }
                        else -> {
                            val toast = Toast.makeText(wxEntryActivity, date.msg, Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                }
            }
        })
    }

    override fun initService() {
        service = getService(ApiService::class.java)
    }
}
