/*
 * Sends a new password and its verification code to changePwd and forwards the empty reply to
 * NewPwdView.changePwd.
 */
package com.selvolio.pinpin.ui.activity.me.setting.new_pwd

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class NewPwdPresenter : BasePresenter<NewPwdView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /**
     * code is nullable and goes to the service call unchanged, so a null code is passed on as
     * null.
     */
    fun changePwd(pwd: String, code: String?) {
        subscribe(service!!.changePwd(pwd, code), object : ResponseObserver<MvpBlankPojo>(view) {
            override fun onSuccess(t: MvpBlankPojo) {
                view.changePwd(t)
            }
        })
    }
}
