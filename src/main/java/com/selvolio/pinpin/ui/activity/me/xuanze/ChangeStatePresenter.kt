/*
 * Binds ChangeStateView to the API service and makes no requests of its own.
 */
package com.selvolio.pinpin.ui.activity.me.xuanze

import zentafen.app.ApiService
import zentafen.base.BasePresenter

class ChangeStatePresenter : BasePresenter<ChangeStateView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }
}
