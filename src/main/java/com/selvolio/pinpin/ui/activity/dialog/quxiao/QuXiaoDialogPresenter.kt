/*
 * Presenter that sends order-cancellation requests through ApiService and hands each successful
 * response back to its QuXiaoDialogView. Requests come in two parallel sets, one for published
 * orders (Qiu) and one for group orders (Helper), covering cancelling, submitting feedback and
 * confirming a cancel. Each method wraps its call in subscribe with a ResponseObserver bound to
 * the view and overrides only onSuccess. initService must run before any request, because every
 * method force-unwraps service.
 */
package com.selvolio.pinpin.ui.activity.dialog.quxiao

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class QuXiaoDialogPresenter : BasePresenter<QuXiaoDialogView>(){

    /**
     * Stays null until initService runs. Any request made before then throws NullPointerException
     * at the !! unwrap.
     */
    var service: ApiService? = null
    override fun initService() {
            service = getService(ApiService::class.java)
    }

    /**
     * 拼单取消订单之后确认取消订单
     */
    fun confirmHelperCancel(
        cancel_type: String,
        order_sn: String
    ){
        subscribe(service!!.helper_cancel_order_cancelconfirm(cancel_type,order_sn), object  : ResponseObserver<MvpBlankPojo>(view) {
            override fun onSuccess(pojo: MvpBlankPojo) {
                // order_sn is passed back with the response so the view knows which order was
                // confirmed.
                view.onHelperCancelConfirmed(pojo,order_sn)
            }

        })
    }


    /**
     * 发布取消订单之后确认取消订单
     */
    fun confirmQiuCancel(
        cancel_type: String,
        order_sn: String
    ){
        subscribe(service!!.cancel_order_cancelconfirm1(cancel_type,order_sn), object  : ResponseObserver<MvpBlankPojo>(view) {
            override fun onSuccess(pojo: MvpBlankPojo) {
                view.onQiuCancelConfirmed(pojo,order_sn)
            }

        })
    }

    /**
     * 发布订单 点击取消按钮 提交订单取消的反馈
     */
    fun submitQiuFeedback(
        cancel_id: String,
        s1: String
    ){
        subscribe(service!!.qiu_my_order_cancelfeedback(cancel_id,s1),object : ResponseObserver<MvpBlankPojo>(
            view
        ){
            override fun onSuccess(pojo: MvpBlankPojo) {
                // Both feedback methods and both cancel methods report through this same
                // onCancelResult callback. The view cannot tell from the callback alone which
                // request succeeded.
                view.onCancelResult(pojo)
            }
        })
    }



    /**
     * 拼单 点击取消按钮 提交订单取消的反馈
     */
    fun submitHelperFeedback(
        cancel_id: String,
        s1: String
    ){
        subscribe(service!!.helper_my_order_cancelfeedback(cancel_id,s1),object : ResponseObserver<MvpBlankPojo>(
            view
        ){
            override fun onSuccess(pojo: MvpBlankPojo) {
                view.onCancelResult(pojo)
            }
        })
    }





    /**
     * 拼单 点击取消按钮
     */
    fun cancelHelperOrder(
        order_sn: String
    ){
        subscribe(service!!.helper_my_order_cancellation(order_sn), object : ResponseObserver<MvpBlankPojo>(view){
            override fun onSuccess(pojo: MvpBlankPojo) {
                view.onCancelResult(pojo)
            }

        })
    }




    /**
     * 发布订单 点击取消订单
     */
    fun cancelQiuOrder(
        order_sn: String
    ){
        subscribe(service!!.qiu_my_order_cancellation(order_sn), object : ResponseObserver<MvpBlankPojo>(view){
            override fun onSuccess(pojo: MvpBlankPojo) {
                view.onCancelResult(pojo)
            }
        })
    }


}
