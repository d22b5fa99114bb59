/*
 * Prices an order in two network steps through two overloads of a: the two-string one fetches the
 * route between "lat,lng" points for view.getMoneyAll, and the four-string one posts duration,
 * distance, order type and is_score to the getMoney overload without has_big_things, for
 * view.moneyAll.
 */
package com.selvolio.pinpin.ui.fragment.send_order.send_pinche

import com.selvolio.pinpin.bean.GetMoneyDate
import com.selvolio.pinpin.bean.HelpMeMoneyDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserverFalse
import zentafen.rx.ResponseObserverMap

class SendPinChePresenter : BasePresenter<SendPinCheView>() {
    /**
     * Set by initService; both overloads dereference it with !!, so they throw if called first.
     */
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /**
     * 路线 距离和时长；origin、destination 为 "lat,lng"
     */
    fun a(origin: String, destination: String) {
        subscribe(service!!.directions(origin, destination), object : ResponseObserverMap<GetMoneyDate>(view) {
            override fun onSuccess(t: GetMoneyDate) {
                view.getMoneyAll(t)
            }
        })
    }

    /**
     * 价格 getMoney
     */
    fun a(duration: String, distance: String, orderType: String, isScore: String) {
        subscribe(service!!.getMoney(duration, distance, orderType, isScore), object : ResponseObserverFalse<HelpMeMoneyDate>(view) {
            override fun onSuccess(t: HelpMeMoneyDate) {
                view.moneyAll(t)
            }
        })
    }
}
