/*
 * Asks the server whether a phone number, with its country prefix, already has an account, and
 * passes the response to the view unchanged. service stays null until initService runs, so calling
 * checkPhone before that throws at the !! dereference.
 */
package com.selvolio.pinpin.ui.activity.login.phone

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class PhoneLoginPresenter : BasePresenter<PhoneLoginView>() {

    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /** Code 404 in the answer: the number has no account yet. */
    fun checkPhone(phone: String, mobilePrefix: String) {
        subscribe(service!!.checkPhone(phone, mobilePrefix), object : ResponseObserver<MvpBlankPojo>(view) {
            override fun onSuccess(t: MvpBlankPojo) {
                view.checkPhone(t)
            }
        })
    }
}
