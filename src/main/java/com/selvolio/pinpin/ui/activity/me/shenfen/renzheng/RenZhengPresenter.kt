/*
 * Loads the current user's profile for the verification screen and forwards the UserInfoDate to
 * RenZhengView.getInfo.
 */
package com.selvolio.pinpin.ui.activity.me.shenfen.renzheng

import com.selvolio.pinpin.bean.UserInfoDate
import zentafen.app.ApiService
import zentafen.app.Setting
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class RenZhengPresenter : BasePresenter<RenZhengView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /**
     * The isType flag is read from Setting on every call, so a change of side between two calls
     * changes the type that is sent.
     */
    fun getInfo() {
        // type 2 for the helper side, 1 for the requester side, as MyPresenter.getInfo3 sends it.
        subscribe(service!!.getUserInfo(if (Setting.loadBoolean("isType")) 2 else 1), object : ResponseObserver<UserInfoDate>(view) {
            override fun onSuccess(t: UserInfoDate) {
                view.getInfo(t)
            }
        })
    }
}
