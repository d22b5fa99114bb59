/*
 * Holds the API service for HelpZhongXinView but defines no requests of its own.
 */
package com.selvolio.pinpin.ui.activity.me.help

import zentafen.app.ApiService
import zentafen.base.BasePresenter

class HelpZhongXinPresenter : BasePresenter<HelpZhongXinView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }
}
