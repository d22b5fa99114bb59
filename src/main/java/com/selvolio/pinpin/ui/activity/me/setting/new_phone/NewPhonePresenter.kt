/*
 * Submits a phone-number change to changePhone: the new number, its mobile prefix and the
 * verification code. The blank reply goes to NewPhoneView.changePhone. The !! on service means
 * initService must run before changePhone.
 */
package com.selvolio.pinpin.ui.activity.me.setting.new_phone

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class NewPhonePresenter : BasePresenter<NewPhoneView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    fun changePhone(phone: String, mobilePrefix: String, code: String) {
        subscribe(service!!.changePhone(phone, mobilePrefix, code), object : ResponseObserver<MvpBlankPojo>(view) {
            override fun onSuccess(t: MvpBlankPojo) {
                view.changePhone(t)
            }
        })
    }
}
