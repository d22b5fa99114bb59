/*
 * Loads and updates a helper's order details through ApiService and forwards each successful reply
 * to one HelpOrderDetlisView callback. Every method has the same shape: it calls one endpoint,
 * subscribes with a ResponseObserver bound to the view, and overrides only onSuccess. Detail
 * loading takes a string map of request values, while every other request takes one or two plain
 * strings, mostly an order number. initService must fill the shared service field before any
 * request is made.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis

import com.selvolio.pinpin.bean.BangOrderWanDate
import com.selvolio.pinpin.bean.BangShouYiDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.QiuMyOrderDelisDate
import com.selvolio.pinpin.bean.QuChuLiDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class HelpOrderDetlisPresenter: BasePresenter<HelpOrderDetlisView>() {

    /**
     * Set by initService. Every request dereferences it with !!, so a request made before
     * initService throws NullPointerException.
     */
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /**
     * Takes the whole parameter map, so the caller decides which keys are sent. The decoded detail
     * object reaches getOrderListDetlis.
     */
    fun loadOrderDetlis(map: Map<String, String>) {
        subscribe(service!!.help_my_order_detlis(map), object : ResponseObserver<QiuMyOrderDelisDate>(view) {
            override fun onSuccess(t: QiuMyOrderDelisDate) {
                view.getOrderListDetlis(t)
            }
        })
    }

    /**
     * Although named map, the parameter is one string passed unchanged to the status endpoint. The
     * view receives only a blank result through onDealOrderResult.
     */
    fun updateOrderStatus(map: String) {
        subscribe(service!!.help_my_order_status(map), object : ResponseObserver<MvpBlankPojo>(view){
            override fun onSuccess(t: MvpBlankPojo) {
                view.onDealOrderResult(t)
            }
        })
    }


    fun loadIncomeDetails(map: String) {//收益明细
        subscribe(service!!.help_my_order_incomedetails(map), object : ResponseObserver<BangShouYiDate>(view){
            override fun onSuccess(t: BangShouYiDate) {
                view.help_my_order_incomedetails(t)
            }
        })
    }

    fun loadOrderCompletion(map: String) {//帮订单完成
        subscribe(service!!.help_my_order_wancheng(map), object : ResponseObserver<BangOrderWanDate>(view){
            override fun onSuccess(t: BangOrderWanDate) {
                view.help_my_order_wancheng(t)
            }
        })
    }

    fun dealHelperOrder(order_sn: String) {//去处理
        subscribe(service!!.helper_my_order_dealorder(order_sn), object : ResponseObserver<QuChuLiDate>(view){
            override fun onSuccess(t: QuChuLiDate) {
                view.helper_my_order_dealorder(t)
            }
        })
    }

    /**
     * Cancels by order number alone, and its blank result goes to onOrderCancelResult, unlike the
     * submit and confirm variants below.
     */
    fun cancelHelperOrder(order_sn: String) {//帮订单取消
        subscribe(service!!.helper_my_order_cancellation(order_sn), object : ResponseObserver<MvpBlankPojo>(view){
            override fun onSuccess(t: MvpBlankPojo) {
                view.onOrderCancelResult(t)
            }
        })
    }

    fun sendCancelFeedback(order_sn: String, type: String) {//申请订单主动取消订单
        subscribe(service!!.helper_my_order_cancelfeedback(order_sn,type), object : ResponseObserver<MvpBlankPojo>(view){
            override fun onSuccess(t: MvpBlankPojo) {
                view.onCancelFeedbackResult(t)
            }
        })
    }

    /**
     * Both strings are passed to the confirm endpoint as given, and success is reported through
     * onCancelConfirmResult.
     */
    fun confirmHelperCancel(cancel_type: String,  type: String) {
        subscribe(service!!.helper_cancel_order_cancelconfirm(cancel_type,type), object : ResponseObserver<MvpBlankPojo>(view){
            override fun onSuccess(t: MvpBlankPojo) {
                view.onCancelConfirmResult(t)
            }
        })
    }
}
