/*
 * Fetches the current user's info for the account screen and hands the parsed UserInfoDate to
 * view.getInfo.
 */
package com.selvolio.pinpin.ui.activity.me.accout

import com.selvolio.pinpin.bean.UserInfoDate
import zentafen.app.ApiService
import zentafen.app.Setting
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class MyAccoutPresenter : BasePresenter<MyAccoutView>() {
    /**
     * This stays null until initService runs, and getInfo3 dereferences it with !!.
     */
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /**
     * 用户信息 getUserInfo：雷锋 2，求助者 1
     */
    fun getInfo3() {
        // The stored boolean "isType" picks the role number that is sent: true sends 2 and false
        // sends 1. A stale flag therefore fetches the other role's info.
        subscribe(service!!.getUserInfo(if (Setting.loadBoolean("isType")) 2 else 1), object : ResponseObserver<UserInfoDate>(view) {
            override fun onSuccess(date: UserInfoDate) {
                view.getInfo(date)
            }
        })
    }
}
