/*
 * Passes the caller's map straight to the request order list endpoint and forwards the answer, or
 * the failure after the base error handling, to the view.
 */
package com.selvolio.pinpin.ui.fragment.bang_order

import com.selvolio.pinpin.bean.BangOrderList
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

/**
 * Nearby requests of one kind, for the helper home's bottom sheet.
 */
class BangOrderPresenter : BasePresenter<BangOrderView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    fun getOrderList(map: MutableMap<String, String>) {
        // Every filter, page and position value must already be in map; service is set only by
        // initService.
        subscribe(service!!.qiuzhu_order_list(map), object : ResponseObserver<BangOrderList>(view) {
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
