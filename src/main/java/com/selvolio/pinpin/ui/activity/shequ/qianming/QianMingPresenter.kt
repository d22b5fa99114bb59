/*
 * Only obtains the API service for QianMingView; it sends nothing.
 */
package com.selvolio.pinpin.ui.activity.shequ.qianming

import zentafen.app.ApiService
import zentafen.base.BasePresenter

class QianMingPresenter : BasePresenter<QianMingView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }
}
