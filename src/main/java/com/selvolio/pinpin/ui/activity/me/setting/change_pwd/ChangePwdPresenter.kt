/*
 * Connects ChangePwdActivity to ApiService. Each request goes to the base class's subscribe with a
 * ResponseObserver whose onSuccess forwards the response to the view. service is set only in
 * initService, so calling either method before that throws on the !!.
 */
package com.selvolio.pinpin.ui.activity.me.setting.change_pwd

import com.selvolio.pinpin.bean.LoginDate
import com.selvolio.pinpin.bean.MvpBlankPojo

import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class ChangePwdPresenter : BasePresenter<ChangePwdView>() {
    var service: ApiService? = null

    /**
     * aaa receives the area code, as the activity passes it.
     */
    fun sendVerifyCode(mEtPhone: String,aaa:String,type:String) {
        subscribe(service!!.sendcode(mEtPhone,aaa,type), object : ResponseObserver<MvpBlankPojo>(view) {
            override fun onSuccess(verifyCodePojo: MvpBlankPojo) {
                view.onCodeSent(verifyCodePojo)
            }
        })
    }


    fun checkVerifyCode(map: Map<String, String>) {
        subscribe(service!!.codelogin(map), object : ResponseObserver<LoginDate>(view) {
            override fun onSuccess(verLoginPojo: LoginDate) {
                view.checkPhone(verLoginPojo)
            }


        })
    }

    override fun initService() {
        service = getService(ApiService::class.java)
    }

}
