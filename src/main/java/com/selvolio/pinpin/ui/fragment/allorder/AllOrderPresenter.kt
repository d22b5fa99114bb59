/*
 * Sends the caller's query map unchanged to the helper order list endpoint and reports the answer
 * or the failure to the view.
 */
package com.selvolio.pinpin.ui.fragment.allorder

import com.selvolio.pinpin.bean.MyHelpOrderDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

/**
 * The helper's orders of one status.
 */
class AllOrderPresenter : BasePresenter<AllOrderView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    fun getOrderList(params: MutableMap<String, String>) {
        // The map carries every paging and filter value, because nothing is added here; service
        // must already be set by initService.
        subscribe(service!!.help_my_order_list(params), object : ResponseObserver<MyHelpOrderDate>(view) {
            override fun onSuccess(t: MyHelpOrderDate) {
                view.getOrderList(t)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view.getOrderListFailed()
            }
        })
    }
}
