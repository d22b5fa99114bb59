/*
 * Only obtains the ApiService in initService. No request goes through it in this class.
 */
package com.selvolio.pinpin.ui.activity.base_web

import zentafen.app.ApiService
import zentafen.base.BasePresenter

class BaseWebPresenter : BasePresenter<BaseWebView>() {

    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }
}
