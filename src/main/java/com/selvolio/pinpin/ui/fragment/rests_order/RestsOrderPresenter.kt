/*
 * Loads a user's order list and accepts orders through ApiService, handing each result to
 * RestsOrderView. Both request methods dereference service with !!, so initService must run first.
 */
package com.selvolio.pinpin.ui.fragment.rests_order

import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.RestsUserOrderDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class RestsOrderPresenter: BasePresenter<RestsOrderView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)

    }

    fun fetchOrderList(map: Map<String, String>){
        subscribe(service!!.rests_user_order_list(map), object : ResponseObserver<RestsUserOrderDate>(view){
            override fun onSuccess(pojo: RestsUserOrderDate) {
                view.getOrderList(pojo)
            }

            // Runs the base error handling first, then tells the view the page failed.
            override fun onError(e: Throwable) {
                super.onError(e)
                view.getOrderListFailed()
            }
        })
    }

    /**
     * orderSn is not sent with the request; it is only passed back so the view knows which order
     * was accepted.
     */
    fun acceptOrder(map: Map<String, String>, orderSn: String) {
        // With no onError override, the view is never told that an accept failed.
        subscribe(service!!.qiu_order_accept(map), object : ResponseObserver<MvpBlankPojo>(view){
            override fun onSuccess(pojo: MvpBlankPojo) {
                view.onOrderAccepted(pojo,orderSn)
            }
        })
    }


}
