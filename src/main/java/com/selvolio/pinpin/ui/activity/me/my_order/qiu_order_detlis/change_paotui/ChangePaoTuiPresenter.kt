/*
 * Drives the screen for changing a 跑腿 order through three network calls. directions turns two
 * coordinate pairs into a GetMoneyDate for getMoneyAll. getMoney turns a duration, a distance and
 * the order fields into a HelpMeMoneyDate for moneyAll. qiu_change_order posts the edited
 * multipart form, and its blank reply goes to changeOrder. Every request is started through the
 * base presenter's subscribe.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.change_paotui

import com.selvolio.pinpin.bean.GetMoneyDate
import com.selvolio.pinpin.bean.HelpMeMoneyDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver
import zentafen.rx.ResponseObserverFalse
import zentafen.rx.ResponseObserverMap
import okhttp3.RequestBody

/**
 * 修改跑腿: the route between the two addresses prices the order; the change goes to qiu_change_order.
 */
class ChangePaoTuiPresenter : BasePresenter<ChangePaoTuiView>() {
    /**
     * Null until initService assigns it. Every request dereferences it with !!, so a request made
     * before initService throws NullPointerException.
     */
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /** origin and destination: "lat,lng". */
    fun requestRoute(origin: String, destination: String) {
        subscribe(service!!.directions(origin, destination), object : ResponseObserverMap<GetMoneyDate>(view) {
            override fun onSuccess(t: GetMoneyDate) {
                view.getMoneyAll(t)
            }
        })
    }

    /**
     * Unlike ChangePinChePresenter.getPrice, this pricing call also sends secondOrderType as a
     * fifth string.
     */
    fun requestMoney(duration: String, distance: String, orderType: String, secondOrderType: String, isScore: String) {
        subscribe(service!!.getMoney(duration, distance, orderType, secondOrderType, isScore), object : ResponseObserver<HelpMeMoneyDate>(view) {
            override fun onSuccess(t: HelpMeMoneyDate) {
                view.moneyAll(t)
            }
        })
    }

    fun submitOrder(map: HashMap<String, RequestBody>) {
        subscribe(service!!.qiu_change_order(map), object : ResponseObserverFalse<MvpBlankPojo>(view) {
            override fun onSuccess(pojo: MvpBlankPojo) {
                view.changeOrder(pojo)
            }
        })
    }
}
