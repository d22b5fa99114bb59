/*
 * Sends the push token to googleToken and reports the blank reply to SplashView.onTokenUploaded.
 */
package com.selvolio.pinpin.ui.activity.splash

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserverFalse

class SplashPresenter : BasePresenter<SplashView>() {

    /**
     * Null until initService runs. uploadToken dereferences it with !!, so the token can only be
     * sent after initService.
     */
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /** Uploads the push token, without a progress dialog like the other googleToken calls. */
    fun uploadToken(token: String) {
        subscribe(service!!.googleToken(token), object : ResponseObserverFalse<MvpBlankPojo>(view) {
            override fun onSuccess(t: MvpBlankPojo) {
                view.onTokenUploaded(t)
            }
        })
    }
}
