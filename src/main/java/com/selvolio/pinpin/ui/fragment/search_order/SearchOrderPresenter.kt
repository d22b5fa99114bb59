/*
 * Loads pages of user dynamics and like data from an ApiService and passes each reply to the
 * attached SearchOrderView. initService must run before either load, because both dereference
 * service with !!. Each request goes through subscribe with a ResponseObserver bound to the view.
 */
package com.selvolio.pinpin.ui.fragment.search_order

import com.selvolio.pinpin.bean.DianZanDate
import com.selvolio.pinpin.bean.DongTaiDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class SearchOrderPresenter: BasePresenter<SearchOrderView>() {
    var service:ApiService? = null


    fun loadUserDynamics(map: Map<String, String>) {
        subscribe(service!!.user_Dong_Tai(map), object : ResponseObserver<DongTaiDate>(view){
            override fun onSuccess(date: DongTaiDate) {
                view.user_Dong_Tai(date)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view.user_Dong_TaiFailed()
            }

        })
    }

    override fun initService() {
        service = getService(ApiService::class.java)
    }


    /**
     * page and position are only echoed back to onDynamicLikeLoaded, where page arrives as
     * like_id. Failures get only the base onError handling.
     */
    fun loadDynamicLike(role: Int, page: String, position: Int) {
        subscribe(service!!.getDynamicLike(role, page), object : ResponseObserver<DianZanDate>(view){
            override fun onSuccess(date: DianZanDate) {
                view.onDynamicLikeLoaded(date, page, position)
            }

        })
    }
}
