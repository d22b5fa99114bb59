/*
 * Only obtains the API service for PayWebView and issues no calls.
 */
package com.selvolio.pinpin.ui.activity.pay.pay_web

import zentafen.app.ApiService
import zentafen.base.BasePresenter

class PayWebPresenter : BasePresenter<PayWebView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }
}
