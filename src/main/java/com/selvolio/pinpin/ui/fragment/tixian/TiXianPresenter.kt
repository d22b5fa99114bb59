/*
 * Sends three withdrawal-related requests through ApiService and hands each successful reply to
 * the matching TiXianView callback. `service` is only filled in by `initService`, and every
 * request method dereferences it with `!!`, so `initService` must run before `tishi`,
 * `cashtomoney` or `cashwithdrawal`. Each request is wrapped in a `ResponseObserverFalse` built
 * with the same view.
 */
package com.selvolio.pinpin.ui.fragment.tixian

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserverFalse

class TiXianPresenter : BasePresenter<TiXianView>() {
    var service: ApiService? = null
    override fun initService() {
        service = getService(ApiService::class.java)
    }

    fun tishi() {
        subscribe(service!!.tixiantishi(), object : ResponseObserverFalse<MvpBlankPojo>(view) {
            override fun onSuccess(pojo: MvpBlankPojo) {
                view.tishiSuccess(pojo)
            }
        })
    }

    fun cashtomoney(
        mEtMoney: String
    ) {
        subscribe(service!!.cashtomoney(
            mEtMoney),
            object : ResponseObserverFalse<MvpBlankPojo>(view) {
                override fun onSuccess(pojo: MvpBlankPojo) {
                    view.cashtomoneySuccess(pojo)
                }
            })
    }

    fun cashwithdrawal(
        mEtMoney: String,
        select: Int
    ) {
        // The selected option goes out as text, so a `select` of 2 is sent as "2".
        subscribe(service!!.cashwithdrawal(
            mEtMoney, "" + select),
            object : ResponseObserverFalse<MvpBlankPojo>(view) {
                override fun onSuccess(pojo: MvpBlankPojo) {
                    view.cashwithdrawalSuccess(pojo)
                }
            })
    }
}
