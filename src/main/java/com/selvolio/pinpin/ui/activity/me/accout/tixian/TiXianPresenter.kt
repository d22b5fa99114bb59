/*
 * Holds the API service for TiXianView but defines no requests of its own.
 */
package com.selvolio.pinpin.ui.activity.me.accout.tixian

import zentafen.app.ApiService
import zentafen.base.BasePresenter

class TiXianPresenter : BasePresenter<TiXianView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }
}
