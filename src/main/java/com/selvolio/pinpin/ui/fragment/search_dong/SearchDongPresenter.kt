/*
 * Requests order search results and order acceptance from an ApiService and passes each reply to
 * the attached SearchDongView. initService must run before either request, because both
 * dereference service with !!. Each request goes through subscribe with a ResponseObserver bound
 * to the view.
 */
package com.selvolio.pinpin.ui.fragment.search_dong

import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.SearchOrderDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class SearchDongPresenter: BasePresenter<SearchDongView>() {
    var service: ApiService? = null

    fun loadOrderList(map: Map<String, String>) {
        subscribe(service!!.search_order_list(map), object : ResponseObserver<SearchOrderDate>(view) {
            override fun onSuccess(date: SearchOrderDate) {
                view.getOrderList(date)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view.getOrderListFailed()
            }
        })
    }

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /**
     * order_sn is not sent with the request; it is only passed back to the view with the reply
     * when acceptance succeeds.
     */
    fun acceptOrder(map: Map<String, String>, order_sn: String) {
        subscribe(service!!.qiu_order_accept(map), object : ResponseObserver<MvpBlankPojo>(view) {
            override fun onSuccess(pojo: MvpBlankPojo) {
                view.onOrderAccepted(pojo, order_sn)
            }
        })
    }
}
