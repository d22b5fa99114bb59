/*
 * Only obtains the API service for PaySucceedView; it makes no requests.
 */
package com.selvolio.pinpin.ui.activity.pay.pay_succeed

import zentafen.app.ApiService
import zentafen.base.BasePresenter

class PaySucceedPresenter : BasePresenter<PaySucceedView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }
}
