/*
 * Sends the three verification-screen requests through ApiService and forwards each parsed
 * response to the matching view callback. service is assigned in initService and dereferenced with
 * !!, so initService must have run before any request is made. The token upload uses
 * ResponseObserverFalse, while the code and login requests use ResponseObserver.
 */
package com.selvolio.pinpin.ui.activity.login.verification_code

import com.selvolio.pinpin.bean.LoginDate
import com.selvolio.pinpin.bean.MvpBlankPojo

import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver
import zentafen.rx.ResponseObserverFalse

class VerrificationCodePresenter: BasePresenter<VerrificationCodeView>(){

    var service: ApiService? = null


    /**
     * Takes the phone, area code and type, and passes them to sendcode in that order.
     */
    fun sendPhone(mEtPhone : String, aaa : String, type : String) {
        subscribe(service!!.sendcode(mEtPhone , aaa, type), object: ResponseObserver<MvpBlankPojo>(getView()){
            override fun onSuccess(pojo: MvpBlankPojo) = getView().checkPhone(pojo)
        })
    }

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    fun login(map: Map<String, String>) {
        subscribe(service!!.codelogin(map), object: ResponseObserver<LoginDate>(getView()){
            override fun onSuccess(date: LoginDate) = getView().login(date)
        })
    }

    fun googleToken(s : String) {
        subscribe(service!!.googleToken(s), object: ResponseObserverFalse<MvpBlankPojo>(getView()){
            override fun onSuccess(pojo: MvpBlankPojo)  = getView().googleToken(pojo)
        })
    }


}
