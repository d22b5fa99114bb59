/*
 * Drives the qiu order detail screen. Each public method sends one ApiService request through
 * subscribe and passes the successful reply to one QiuOrderDetlisView callback. initService must
 * assign service first, because every request reads it with !!. Each ResponseObserver is built
 * from getView() when the call is made. The only state the methods share is service.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis

import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.QiuMyOrderDelisDate
import com.selvolio.pinpin.bean.QuChuLiDate
import com.selvolio.pinpin.bean.TuiKuanDate

import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver
import zentafen.utils.ext_toast

class QiuOrderDetlisPresenter : BasePresenter<QiuOrderDetlisView>() {

    /**
     * Null until initService assigns it; a request made before that throws NullPointerException at
     * the !!.
     */
    var service: ApiService? = null

    /**
     * The map is passed unchanged as the request parameters, and the decoded detail reaches the
     * view through getOrderListDetlis.
     */
    fun loadOrderDetlis(map: Map<String, String>) {
        subscribe(service!!.qiu_my_order_detlis(map), object :
            ResponseObserver<QiuMyOrderDelisDate>(getView()) {
            override fun onSuccess(date: QiuMyOrderDelisDate) {

                getView().getOrderListDetlis(date)
            }

        })
    }

    /**
     * Completes the order with this order_sn; the blank reply goes to the view through
     * getOrderDetlisStatus.
     */
    fun finishOrder(order_sn: String) {
        subscribe(service!!.qiu_my_order_wancheng(order_sn), object :
            ResponseObserver<MvpBlankPojo>(getView()) {
            override fun onSuccess(pojo: MvpBlankPojo) {
                getView().getOrderDetlisStatus(pojo)
            }

        })
    }

    /**
     * Fetches the refund details for order_sn and forwards them to getOrderTuiKuanDetlis.
     */
    fun loadRefundDetlis(order_sn: String) {
        subscribe(service!!.qiu_my_order_tuikuan(order_sn), object :
            ResponseObserver<TuiKuanDate>(getView()) {
            override fun onSuccess(date: TuiKuanDate) {
                getView().getOrderTuiKuanDetlis(date)
            }

        })
    }


    fun dealOrder(order_sn: String) {
        subscribe(service!!.qiu_my_order_dealorder(order_sn), object :
            ResponseObserver<QuChuLiDate>(getView()) {
            override fun onSuccess(date: QuChuLiDate) {
                getView().qiu_my_order_dealorder(date)
            }

        })
    }

    override fun initService() {
        service = getService((ApiService::class.java))
    }
    /**
     * The three strings are passed by position to the service call of the same name; map and map1
     * are plain strings, not maps.
     */
    fun qiu_my_order_comment(
        order_sn: String,
        map: String,
        map1: String
    ) {
        subscribe(service!!.qiu_my_order_comment(order_sn, map, map1), object :
            ResponseObserver<MvpBlankPojo>(getView()) {
            override fun onSuccess(pojo: MvpBlankPojo) {
                getView().qiu_my_order_comment(pojo)
            }
        })
    }

    fun cancelOrder(order_sn: String) {
        subscribe(service!!.qiu_my_order_cancellation(order_sn), object :
            ResponseObserver<MvpBlankPojo>(getView()) {
            override fun onSuccess(pojo: MvpBlankPojo) {
                getView().getOrderDetlisCancellation(pojo)
            }
        })
    }

    /**
     * Only the exact string "3" selects the view callback; every other type value ends in a toast
     * instead.
     */
    fun submitCancelFeedback(order_sn: String, type: String) {
        subscribe(
            service!!.qiu_my_order_cancelfeedback(order_sn, type)
            , object : ResponseObserver<MvpBlankPojo>(getView()) {
                override fun onSuccess(pojo: MvpBlankPojo) {
                    // Agreeing (type "3") cancels the order, so the view reloads and tells of the
                    // cancel; refusing only toasts the server message.
                    if (type == "3") {
                        getView().cancel_order_cancelconfirm(pojo)
                    } else {
                        this.ext_toast(pojo.msg)
                    }
                }
            }
        )
    }

    /**
     * Takes no order_sn; cancel_type and cancel are passed to cancel_order_cancelconfirm1 in that
     * order.
     */
    fun confirmCancelOrder(cancel_type: String, cancel: String) {
        subscribe(
            service!!.cancel_order_cancelconfirm1(cancel_type, cancel)
            , object : ResponseObserver<MvpBlankPojo>(getView()) {
                override fun onSuccess(pojo: MvpBlankPojo) {
                    // Reuses cancel_order_cancelconfirm, so the view cannot tell this reply apart from type
                    // "2" feedback.
                    getView().cancel_order_cancelconfirm(pojo)
                }
            }
        )
    }
}
