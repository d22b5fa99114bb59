/*
 * Submits an order change through qiu_change_order_v2_w and a money query through ApiService, then
 * hands each successful reply to ChangeWanNengView. Both calls dereference service with !!, so
 * initService must have run first.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.change_wanneng

import com.selvolio.pinpin.bean.MoneyAllDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver
import zentafen.rx.ResponseObserverFalse
import okhttp3.RequestBody

class ChangeWanNengPresenter  : BasePresenter<ChangeWanNengView>(){

    var service: ApiService? = null
    fun changeOrder(map: HashMap<String, RequestBody>) {
        // The form parts in map are sent as given, and the view hears back only through onSuccess.
        subscribe(service!!.qiu_change_order_v2_w(map), object : ResponseObserverFalse<MvpBlankPojo>(view) {
            override fun onSuccess(pojo: MvpBlankPojo) {
                view.changeOrder(pojo)
            }
        })
    }


    fun moneyAll3() {
        subscribe(service!!.moneyAll(), object : ResponseObserver<MoneyAllDate>(view) {
            override fun onSuccess(date: MoneyAllDate) {
                view.moneyAll(date)
            }
        })
    }


    /**
     * Fills the service field that changeOrder and moneyAll3 rely on.
     */
    override fun initService() {
        service = getService(ApiService::class.java)
    }

}
