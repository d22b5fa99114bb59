/*
 * Holds the API service for HuoZanView but defines no requests of its own.
 */
package com.selvolio.pinpin.ui.activity.me.huozan

import zentafen.app.ApiService
import zentafen.base.BasePresenter

class HuoZanPresenter : BasePresenter<HuoZanView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }
}
