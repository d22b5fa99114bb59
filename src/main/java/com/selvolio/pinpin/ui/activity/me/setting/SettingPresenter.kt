/*
 * Sends the settings screen's three requests through ApiService: user info, update check and
 * logout. Each success is passed unchanged to the matching SettingView method. initService must
 * run before any of them, because service stays null until then and every call dereferences it
 * with !!. loadInfo uses ResponseObserver, while the other two use ResponseObserverFalse.
 */
package com.selvolio.pinpin.ui.activity.me.setting

import com.selvolio.pinpin.bean.CheckDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.UserInfoDate

import zentafen.app.ApiService
import zentafen.app.Setting
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver
import zentafen.rx.ResponseObserverFalse

class SettingPresenter : BasePresenter<SettingView>() {
    var service: ApiService? = null
    override fun initService() {
        service = getService(ApiService::class.java)
    }


    fun loadInfo() {

        // Sends 2 when the stored "isType" flag is true and 1 otherwise.
        subscribe(service!!.getUserInfo(if (Setting.loadBoolean("isType")) 2 else 1),
            object : ResponseObserver<UserInfoDate>(view) {
                override fun onSuccess(pojo: UserInfoDate) {
                    view.getInfo(pojo)
                }
            })
    }

    fun setLogout() {
        subscribe(service!!.setLogout(),object : ResponseObserverFalse<MvpBlankPojo>(view) {
            override fun onSuccess(t: MvpBlankPojo) {
                view.setLogout(t)
            }

        })
    }

    fun setcheck() {
        // Always sends "1" as the argument.
        subscribe(service!!.setcheck("1"), object : ResponseObserverFalse<CheckDate>(view) {
            override fun onSuccess(t: CheckDate) {
                view.setcheck(t)
            }
        })
    }

}
