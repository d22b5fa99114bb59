/*
 * Only fetches the ApiService in initService. Nothing here calls it.
 */
package com.selvolio.pinpin.ui.activity.dialog.jiedan

import zentafen.app.ApiService
import zentafen.base.BasePresenter

class JeiDanDialogPresenter : BasePresenter<JeiDanDialogView>() {

    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }
}
