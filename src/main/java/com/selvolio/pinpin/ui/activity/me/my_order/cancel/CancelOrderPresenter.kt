/*
 * Sends order-cancellation requests through ApiService and passes each decoded reply to the
 * matching CancelOrderView callback. Each public method wraps one service call in subscribe with a
 * ResponseObserver bound to the view. Only onSuccess is overridden, so success is the only result
 * this class forwards itself. The service field is shared by every method and is filled by
 * initService, so initService must run before any request.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.cancel

import com.selvolio.pinpin.bean.CancelYuanYinDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.QiuCancelDetlisDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

/**
 * 取消订单
 */
class CancelOrderPresenter : BasePresenter<CancelOrderView>() {
    /**
     * Null until initService runs, and each request dereferences it with !!, so calling a request
     * earlier throws NullPointerException.
     */
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    fun loadCancelInfo(order_sn: String) {
        subscribe(service!!.cancel_order_cancelinfo(order_sn), object : ResponseObserver<CancelYuanYinDate>(view) {
            override fun onSuccess(t: CancelYuanYinDate) {
                view.cancel_order_cancelinfo(t)
            }
        })
    }

    fun submitCancelOrder(cancel_type: String, order_sn: String,cancel_content:String) {
        subscribe(service!!.cancel_order_cancelsubmit(cancel_type,order_sn,cancel_content), object : ResponseObserver<QiuCancelDetlisDate>(view) {

            override fun onSuccess(t: QiuCancelDetlisDate) {
                view.cancel_order_cancelsubmit(t)
            }
        })
    }

    fun confirmCancelOrder(cancel_type: String, cancel: String) {
        subscribe(service!!.cancel_order_cancelconfirm1(cancel_type,cancel), object : ResponseObserver<MvpBlankPojo>(view) {
            override fun onSuccess(t: MvpBlankPojo) {
                view.showCancelConfirm(t)
            }
        })
    }

    fun submitHelperCancel(cancel_type: String, order_sn: String,cancel_content:String) {//取消订单提交
        subscribe(service!!.cancel_helper_cancelsubmit(cancel_type,order_sn,cancel_content), object : ResponseObserver<QiuCancelDetlisDate>(view) {
            override fun onSuccess(t: QiuCancelDetlisDate) {
                view.cancel_helper_cancelsubmit(t)
            }
        })
    }
}
