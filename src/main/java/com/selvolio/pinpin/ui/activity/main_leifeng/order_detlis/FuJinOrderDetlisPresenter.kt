/*
 * Gives the helper two requests on one nearby request: getOrderDetail fetches it for display, and
 * acceptOrder takes it. Each answer reaches a view method only on success. The view's
 * qiuOrderAccept here receives no order number, unlike MainLeiFengView.qiu_order_accept, so the
 * screen has to keep the order_sn it sent.
 */
package com.selvolio.pinpin.ui.activity.main_leifeng.order_detlis

import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.QiuFuJinDetlisDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

/**
 * A nearby request, as the helper sees it, and taking it.
 */
class FuJinOrderDetlisPresenter : BasePresenter<FuJinOrderDetlisView>() {
    /**
     * This stays null until initService runs. Both requests use !!, so calling either one earlier
     * throws a NullPointerException.
     */
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /** Keys: order_sn, cur_x, cur_y. */
    fun getOrderDetail(map: MutableMap<String, String>) {
        subscribe(service!!.qiu_order_detail(map), object : ResponseObserver<QiuFuJinDetlisDate>(view) {
            override fun onSuccess(date: QiuFuJinDetlisDate) {
                view.getOrderListDetlis(date)
            }
        })
    }

    /** Keys: order_sn. */
    fun acceptOrder(map: Map<String, String>) {
        // This takes a read-only Map, unlike getOrderDetail's MutableMap. It is passed through as
        // is.
        subscribe(service!!.qiu_order_accept(map), object : ResponseObserver<MvpBlankPojo>(view) {
            override fun onSuccess(pojo: MvpBlankPojo) {
                view.qiuOrderAccept(pojo)
            }
        })
    }
}
