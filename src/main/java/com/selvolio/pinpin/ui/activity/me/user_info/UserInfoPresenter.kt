/*
 * Fetches one user's details by uid from user_info and passes the UserInfoDetlisDate to
 * UserInfoView.user_info. service must be assigned by initService before requestUserInfo, which
 * dereferences it with !!.
 */
package com.selvolio.pinpin.ui.activity.me.user_info

import com.selvolio.pinpin.bean.UserInfoDetlisDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class UserInfoPresenter : BasePresenter<UserInfoView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    fun requestUserInfo(uid: String) {
        subscribe(service!!.user_info(uid), object : ResponseObserver<UserInfoDetlisDate>(view) {
            override fun onSuccess(t: UserInfoDetlisDate) {
                view.user_info(t)
            }
        })
    }
}
