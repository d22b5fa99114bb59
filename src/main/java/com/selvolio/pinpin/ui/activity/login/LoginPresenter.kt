/*
 * Sends login-related requests through an ApiService and forwards each successful response to the
 * LoginView method of the same name. The Weibo and Weixin calls report through ResponseObserver,
 * while the token upload uses ResponseObserverFalse.
 */
package com.selvolio.pinpin.ui.activity.login

import com.selvolio.pinpin.bean.LoginDate
import com.selvolio.pinpin.bean.MvpBlankPojo

import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver
import zentafen.rx.ResponseObserverFalse

/**
 * @Description:登录
 */
class LoginPresenter : BasePresenter<LoginView>() {
    /**
     * Stays null until initService runs, and every request method forces it with !!, so calling
     * one before that throws.
     */
    var service: ApiService? = null
    override fun initService() {
        service = getService(ApiService::class.java)
    }

    fun weibo(mEtPhone:String,uid:String) {
        subscribe(service!!.weibo(mEtPhone,uid), object : ResponseObserver<LoginDate>(view) {
            override fun onSuccess(t: LoginDate) {
                view.weibo(t)
            }
        })
    }

    fun weixin(mEtPhone:String) {
        subscribe(service!!.weixin(mEtPhone), object : ResponseObserver<LoginDate>(view) {
            override fun onSuccess(t: LoginDate) {
                view.weixin(t)
            }
        })
    }

    fun googleToken(token: String){
        subscribe(service!!.googleToken(token), object : ResponseObserverFalse<MvpBlankPojo>(view){
            override fun onSuccess(t: MvpBlankPojo) {
                view.googleToken(t)
            }
        })
    }
}
