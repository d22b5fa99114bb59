/*
 * Sends the map as given to the requester order list endpoint and forwards the answer or the
 * failure to the view; service is set only by initService, so that must run first.
 */
package com.selvolio.pinpin.ui.fragment.my_order

import com.selvolio.pinpin.bean.MyOrderDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

/**
 * The requester's orders of one status.
 */
class MyOrderPresenter : BasePresenter<MyOrderView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    fun loadOrderList(map: MutableMap<String, String>) {
        subscribe(service!!.qiu_my_order_list(map), object : ResponseObserver<MyOrderDate>(view) {
            override fun onSuccess(t: MyOrderDate) {
                view.getOrderList(t)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Called after the base class has handled the error.
                view.getOrderListFailed()
            }
        })
    }
}
