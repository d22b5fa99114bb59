/*
 * Sends two order-cancellation requests through ApiService and passes each successful MvpBlankPojo
 * to the bound MingXiDialogView. initService must set service before either request method runs,
 * because both read it with !!.
 */
package com.selvolio.pinpin.ui.activity.dialog.mingxi

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class MingXiDialogPresenter : BasePresenter<MingXiDialogView>() {

    var service: ApiService?=null

    override fun initService() {
        this.service = getService(ApiService::class.java)
    }

    fun qiuOrderDetlisCancellation(order_sn:String) {
        subscribe(service!!.qiu_my_order_cancellation(order_sn), object : ResponseObserver<MvpBlankPojo>(getView()) {
            override fun onSuccess(pojo: MvpBlankPojo) {
                view.qiuOrderDetlisCancellation(pojo)
            }
        })
    }

    /**
     * order_sn is sent with the request and also handed back to the view, so the callback knows
     * which order the response belongs to.
     */
    fun cancel_order_cancelconfirm(cancel_type:String,order_sn:String) {
        subscribe(service!!.cancel_order_cancelconfirm1(cancel_type,order_sn), object : ResponseObserver<MvpBlankPojo>(getView()) {
            override fun onSuccess(pojo: MvpBlankPojo) {
                view.cancel_order_cancelconfirm(pojo,order_sn)
            }
        })
    }


}
