/*
 * Holds the API service for FenSiView but defines no requests of its own.
 */
package com.selvolio.pinpin.ui.activity.me.fensi

import zentafen.app.ApiService
import zentafen.base.BasePresenter

class FenSiPresenter : BasePresenter<FenSiView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }
}
