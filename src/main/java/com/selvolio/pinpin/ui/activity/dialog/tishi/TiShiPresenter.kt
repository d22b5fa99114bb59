/*
 * Obtains the ApiService in initService and sends no requests through it.
 */
package com.selvolio.pinpin.ui.activity.dialog.tishi

import zentafen.app.ApiService
import zentafen.base.BasePresenter

class TiShiPresenter : BasePresenter<TiShiView>() {

    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }
}
