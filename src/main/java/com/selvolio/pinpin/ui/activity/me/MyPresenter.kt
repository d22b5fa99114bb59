/*
 * Presenter that turns user-profile requests into `ApiService` calls and hands each successful
 * response to a `MyView` callback. `initService` must run first, because every request method
 * dereferences `service` with `!!`. Each method passes its observable to `subscribe` with a
 * `ResponseObserver` built on the same view. That observer's `onSuccess` forwards the typed result
 * to the matching view method.
 */
package com.selvolio.pinpin.ui.activity.me

import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.UserInfoDate
import com.selvolio.pinpin.bean.UserInfoDetlisDate
import zentafen.app.ApiService
import zentafen.app.Setting
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver
import okhttp3.MultipartBody

class MyPresenter : BasePresenter<MyView>() {
    /**
     * Stays null until `initService` assigns it, so any request made earlier throws a
     * NullPointerException.
     */
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /**
     * Chooses the argument from the saved `isType` flag: true sends 2, false sends 1; the result
     * goes to `view.getInfo`.
     */
    fun getInfo3() {
        subscribe(
                service!!.getUserInfo(
                        if (Setting.loadBoolean("isType")) 2 else 1),
                object : ResponseObserver<UserInfoDate>(view) {
                    override fun onSuccess(date: UserInfoDate) {
                        view.getInfo(date)
                    }
                })
    }

    /**
     * File-part overload; both `setInfo` overloads report to the same `view.setInfo`, so the view
     * cannot tell which upload finished.
     */
    fun setInfo(file: MultipartBody.Part) {
        subscribe(service!!.setUserInfo(file), object : ResponseObserver<MvpBlankPojo>(view) {
            override fun onSuccess(date: MvpBlankPojo) {
                view.setInfo(date)
            }
        })
    }

    /**
     * Sends plain key/value fields instead of a multipart file.
     */
    fun setInfo(map: Map<String, String>) {
        subscribe(
                service!!.setUserInfo(
                        map),
                object : ResponseObserver<MvpBlankPojo>(view) {
                    override fun onSuccess(date: MvpBlankPojo) {
                        view.setInfo(date)
                    }
                })
    }

    /**
     * Looks up details for the given `uid` and forwards them to `view.user_info`.
     */
    fun getUserDetails(uid: String) {
        subscribe(
                service!!.user_info(uid),
                object : ResponseObserver<UserInfoDetlisDate>(view) {
                    override fun onSuccess(date: UserInfoDetlisDate) {
                        view.user_info(date)
                    }
                })
    }
}
