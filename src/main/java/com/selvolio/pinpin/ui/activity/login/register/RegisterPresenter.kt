/*
 * Sends registration and Google token requests through ApiService and passes a successful
 * registration result on to RegisterView. initService must run before either request, because it
 * is the only place that sets service, and both requests dereference it with !!. Each request
 * subscribes with an observer built on the presenter's view.
 */
package com.selvolio.pinpin.ui.activity.login.register

import com.selvolio.pinpin.bean.LoginDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver
import zentafen.rx.ResponseObserverFalse

class RegisterPresenter : BasePresenter<RegisterView>() {
    var service: ApiService? = null


    override fun initService() {
        service = getService(ApiService::class.java)
    }

    fun register(mEtPhone: String, aaa: String, phoneCode: String, password: String, mEtEmil: String, mEtName1: String, mEtName2:String) {
        // The arguments reach the service in the order given, with the literal "2" placed fourth,
        // between phoneCode and password.
        subscribe(service!!.register(
                mEtPhone,
                aaa,
                phoneCode,
                "2",
                password,
                mEtEmil,
                mEtName1,
               mEtName2
        ), object : ResponseObserver<LoginDate>(view) {
            override fun onSuccess(t: LoginDate) {
                this@RegisterPresenter.view.register(t)
            }
        })
    }
    fun googleToken(s : String) {
        subscribe(service!!.googleToken(
               s
        ), object : ResponseObserverFalse<MvpBlankPojo>(view) {
            override fun onSuccess(t: MvpBlankPojo) {

            }
        })
    }

}
