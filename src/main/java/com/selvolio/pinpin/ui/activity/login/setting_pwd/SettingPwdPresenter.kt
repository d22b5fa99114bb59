/*
 * Turns the screen's requests into ApiService calls: login sends the reset-password request and
 * hands the LoginDate to view.resetpwd, and googleToken uploads the token and hands the result to
 * view.googleToken. initService must run before either one, because service starts as null and is
 * dereferenced with !!.
 */
package com.selvolio.pinpin.ui.activity.login.setting_pwd

import com.selvolio.pinpin.bean.LoginDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver
import zentafen.rx.ResponseObserverFalse

class SettingPwdPresenter : BasePresenter<SettingPwdView>() {
    override fun initService() {
        service = getService(ApiService::class.java)
    }

    var service: ApiService? = null

    fun login(mEtPhone: String, aaa: String, phoneCode: String, password: String) {
        subscribe(service!!.resetpwd(mEtPhone, aaa, phoneCode, password), object : ResponseObserver<LoginDate>(view) {
            override fun onSuccess(date: LoginDate) {
                view.resetpwd(date)
            }
        })
    }


    fun googleToken(token: String) {
        subscribe(service!!.googleToken(token), object : ResponseObserverFalse<MvpBlankPojo>(view) {
            override fun onSuccess(pojo: MvpBlankPojo) {
                view.googleToken(pojo)
            }
        })
    }
}
