/*
 * Fetches feed pages and sends like requests via ApiService, passing each successful reply to a
 * SheQuHomeView. Both requests use service!!, so initService must assign it first or they throw.
 */
package com.selvolio.pinpin.ui.fragment.guan_zhu

import com.selvolio.pinpin.bean.DianZanDate
import com.selvolio.pinpin.bean.DongTaiDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class SheQuHomePresenter : BasePresenter<SheQuHomeView>() {

    var service: ApiService? = null

    override fun initService() {
        service =
                getService(ApiService::class.java)
    }

    fun user_Dong_Tai(map: MutableMap<String, String>) {
        subscribe(
                service!!.user_Dong_Tai(map),
                object : ResponseObserver<DongTaiDate>(getView()) {
                    override fun onSuccess(data: DongTaiDate) {
                        getView().user_Dong_Tai(data)

                    }

                    // The base observer handles the error first; then the view is told the feed
                    // load failed.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        getView().user_Dong_TaiFailed()
                    }
                })
    }

    //动态点赞
    fun getDynamicLike(role: Int, page: String,position:Int) {
        // With no failure override, a failed like calls no view method of this presenter, while on
        // success page and position come back unchanged.
        subscribe(
                service!!.getDynamicLike(role, page),
                object : ResponseObserver<DianZanDate>(getView()) {
                    override fun onSuccess(data: DianZanDate) {
                        getView().getGuanFocus(data,page,position)
                    }
                })
    }

}
