/*
 * Sends the edited name fields through setUserInfo and passes the answer to view.setInfo.
 */
package com.selvolio.pinpin.ui.activity.me.change_name

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class ChangeNamePresenter : BasePresenter<ChangeNameView>() {
    /**
     * This stays null until initService runs, and changeName uses !!.
     */
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /** Keys: first_name, last_name. */
    fun changeName(map: Map<String, String>) {
        // The map is passed through unchanged, so the caller decides which keys are sent.
        subscribe(service!!.setUserInfo(map), object : ResponseObserver<MvpBlankPojo>(view) {
            override fun onSuccess(t: MvpBlankPojo) {
                view.setInfo(t)
            }
        })
    }
}
