/*
 * Loads the price table from moneyAll on each loadMoneyAll call and passes it to view.moneyAll;
 * service comes from initService and is dereferenced with !!, so that must run first.
 */
package com.selvolio.pinpin.ui.fragment.send_order.send_waimai

import com.selvolio.pinpin.bean.MoneyAllDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserverFalse

class SendWaiMaiPresenter : BasePresenter<SendWaiMaiView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /**
     * 各类订单最低价 moneyAll
     */
    fun loadMoneyAll() {
        subscribe(service!!.moneyAll(), object : ResponseObserverFalse<MoneyAllDate>(view) {
            override fun onSuccess(t: MoneyAllDate) {
                view.moneyAll(t)
            }
        })
    }
}
