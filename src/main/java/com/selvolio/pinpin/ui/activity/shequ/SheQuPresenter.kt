/*
 * Binds SheQuView to the API service and sends no requests.
 */
package com.selvolio.pinpin.ui.activity.shequ

import zentafen.app.ApiService
import zentafen.base.BasePresenter

class SheQuPresenter : BasePresenter<SheQuView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }
}
