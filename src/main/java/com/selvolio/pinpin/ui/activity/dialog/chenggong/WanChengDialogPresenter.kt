/*
 * Obtains the ApiService in initService and defines no request methods of its own.
 */
package com.selvolio.pinpin.ui.activity.dialog.chenggong

import zentafen.app.ApiService
import zentafen.base.BasePresenter

class WanChengDialogPresenter : BasePresenter<WanChengDialogView>() {

    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }
}
