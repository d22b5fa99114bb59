/*
 * Only binds TingDanView to the API service; it makes no requests.
 */
package com.selvolio.pinpin.ui.activity.ting

import zentafen.app.ApiService
import zentafen.base.BasePresenter

class TingDanPresenter : BasePresenter<TingDanView>() {

    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }
}
