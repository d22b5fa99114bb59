/*
 * Only obtains the ApiService in initService. This presenter defines no requests.
 */
package com.selvolio.pinpin.ui.activity.fadan.help_me.help_xia_order

import zentafen.app.ApiService
import zentafen.base.BasePresenter

class HelpXiaOrderPresenter : BasePresenter<HelpXiaOrderView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }
}
