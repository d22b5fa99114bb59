/*
 * Loads one nearby helper offer for the requester and passes the parsed BangOrderDetlisDate to the
 * view's getOrderListDetlis.
 */
package com.selvolio.pinpin.ui.activity.main.order_detlis

import com.selvolio.pinpin.bean.BangOrderDetlisDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

/**
 * A nearby helper offer, as the requester sees it.
 */
class FuJinOrderDetlisPresenter : BasePresenter<FuJinOrderDetlisView>() {
    /**
     * This stays null until initService runs, and loadOrderDetails dereferences it with !!.
     */
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /** Keys: order_sn, cur_x, cur_y. */
    fun loadOrderDetails(map: MutableMap<String, String>) {
        // The map is sent unchanged, and the view is called only from onSuccess.
        subscribe(service!!.bang_order_detail(map), object : ResponseObserver<BangOrderDetlisDate>(view) {
            override fun onSuccess(date: BangOrderDetlisDate) {
                view.getOrderListDetlis(date)
            }
        })
    }
}
