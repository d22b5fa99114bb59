/*
 * Sends a phone number and password to the login endpoint and hands the parsed LoginDate to the
 * view on success. service stays null until initService runs, so calling login before that throws.
 */
package com.selvolio.pinpin.ui.activity.login.pwdlogin

import com.selvolio.pinpin.bean.LoginDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class PwdLoginPresenter : BasePresenter<PwdLoginView>() {

    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    fun login(phone: String?, pwd: String) {
        subscribe(service!!.login(phone, pwd), object : ResponseObserver<LoginDate>(view) {
            override fun onSuccess(t: LoginDate) {
                view.login(t)
            }
        })
    }
}
