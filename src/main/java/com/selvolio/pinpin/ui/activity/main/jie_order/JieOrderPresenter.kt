/*
 * Sends the two booking requests for a helper's offer and hands each parsed answer to the view
 * method named after its endpoint. The pay request repeats the detail request's order_sn and
 * is_score and adds content, so the breakdown shown and the booking sent agree.
 */
package com.selvolio.pinpin.ui.activity.main.jie_order

import com.selvolio.pinpin.bean.JieBangOrderDate
import com.selvolio.pinpin.bean.JieBangShouDetlisDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

/**
 * Booking a helper's offer: the fee breakdown, then the booking itself.
 */
class JieOrderPresenter : BasePresenter<JieOrderView>() {
    /**
     * This stays null until initService runs. Both requests dereference it with !!, so calling
     * either one earlier throws a NullPointerException.
     */
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /** Keys: order_sn, is_score. */
    fun helperPaymentDetail(detailParams: MutableMap<String, String>) {
        // The map goes to the endpoint as given. This observer forwards only onSuccess to the view
        // and leaves every other outcome to ResponseObserver.
        subscribe(service!!.helper_payment_detail(detailParams), object : ResponseObserver<JieBangOrderDate>(view) {
            override fun onSuccess(date: JieBangOrderDate) {
                view.helper_payment_detail(date)
            }
        })
    }

    /** Keys: order_sn, is_score, content. */
    fun helperPaymentDetailPay(submitParams: MutableMap<String, String>) {
        subscribe(service!!.helper_payment_detail_pay(submitParams), object : ResponseObserver<JieBangShouDetlisDate>(view) {
            override fun onSuccess(date: JieBangShouDetlisDate) {
                view.helper_payment_detail_pay(date)
            }
        })
    }
}
