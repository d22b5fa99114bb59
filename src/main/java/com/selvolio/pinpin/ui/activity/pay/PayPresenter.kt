/*
 * Connects the payment screen to three network calls. Each method subscribes to one ApiService
 * request and passes the parsed result to the matching PayView callback on success. Only onSuccess
 * is overridden, so other outcomes are left to ResponseObserver, which receives the view.
 * initService must run first, because every call dereferences service with !!.
 */
package com.selvolio.pinpin.ui.activity.pay

import com.selvolio.pinpin.bean.IsEnoughDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.PayDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class PayPresenter : BasePresenter<PayView>() {

    /**
     * Stays null until initService assigns it, so any request made before that throws a
     * NullPointerException.
     */
    var service: ApiService? = null
    public override fun initService() {
        service = getService(ApiService::class.java)
    }


    /**
     * 订单 支付
     * order_pay
     */
    fun orderPay(mEtMoney: String, select: String, stringExtra: String) {
        // The three arguments are forwarded to order_pay in the same order, and the PayDate result
        // goes to view.order_pay.
        subscribe(service!!.order_pay(mEtMoney, select, stringExtra), object : ResponseObserver<PayDate>(view) {
            override fun onSuccess(pojo: PayDate) {
                view.order_pay(pojo)
            }

        })
    }

    /**
     * 帮我货 支付
     * bangwo_order_pay
     */
    fun bangwoOrderPay(map: String, stringExtra: String) {
        subscribe(service!!.bangwo_order_pay(map, stringExtra), object : ResponseObserver<MvpBlankPojo>(view) {
            override fun onSuccess(pojo: MvpBlankPojo) {
                view.bangwoOrderPaySucceeded(pojo)
            }

        })
    }


    /**
     * 帮我货的费用是否充足
     * bangwo_pay_money
     */
    fun bangwoPayMoney(map: String) {
        // Forwards the IsEnoughDate result so the view can react to whether the fee is sufficient.
        subscribe(service!!.bangwo_pay_money(map), object : ResponseObserver<IsEnoughDate>(view) {
            override fun onSuccess(pojo: IsEnoughDate) {
                view.bangwo_pay_money(pojo)
            }

        })
    }


}
