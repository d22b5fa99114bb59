/*
 * Sends the feedback form's contact and content to the fanKui endpoint and passes the blank reply
 * to FanKuiView.fanKui. initService must have assigned service first, because fanKui dereferences
 * it with !!.
 */
package com.selvolio.pinpin.ui.activity.me.setting.fankui

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class FanKuiPresenter : BasePresenter<FanKuiView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    fun fanKui(contact: String, content: String) {
        subscribe(service!!.fanKui(contact, content), object : ResponseObserver<MvpBlankPojo>(view) {
            override fun onSuccess(t: MvpBlankPojo) {
                view.fanKui(t)
            }
        })
    }
}
