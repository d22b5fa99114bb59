/*
 * Forwards the caller's query map to the helper offer list endpoint and passes the answer, or the
 * failure after the base error handling, to the view.
 */
package com.selvolio.pinpin.ui.fragment.qiu_order

import com.selvolio.pinpin.bean.BangOrderList
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

/**
 * Nearby helper offers of one kind, for the requester home's tabs.
 */
class QiuOrderPresenter : BasePresenter<QiuOrderView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    fun getOrderList(queryMap: MutableMap<String, String>) {
        // The answer has the same type as the requester-side request list; service must already be
        // set by initService.
        subscribe(service!!.bang_order_list(queryMap), object : ResponseObserver<BangOrderList>(view) {
            override fun onSuccess(t: BangOrderList) {
                view.getOrderList(t)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view.getOrderListFailed()
            }
        })
    }
}
