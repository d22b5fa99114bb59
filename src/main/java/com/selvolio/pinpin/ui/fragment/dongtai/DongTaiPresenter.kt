/*
 * Sends feed and like requests through ApiService and reports their results to a DongTaiView via
 * ResponseObserver callbacks. initService has to run before either request, because both
 * dereference service with !! and would throw while it is null.
 */
package com.selvolio.pinpin.ui.fragment.dongtai

import com.selvolio.pinpin.bean.DianZanDate
import com.selvolio.pinpin.bean.DongTaiDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class DongTaiPresenter : BasePresenter<DongTaiView>() {

    var service: ApiService? = null

    override fun initService() {
        service =
                getService(ApiService::class.java)
    }

    //动态
    fun user_Dong_Tai(map: MutableMap<String, String>) {
        subscribe(
                service!!.user_Dong_Tai(map),
                object : ResponseObserver<DongTaiDate>(getView()) {
                    override fun onSuccess(data: DongTaiDate) {
                        getView().user_Dong_Tai(data)

                    }

                    // super.onError runs first, then the view is told the feed page failed.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        getView().user_Dong_TaiFailed()
                    }
                })
    }
    //动态点赞
    fun getDynamicLike(role: Int, page: String,position:Int) {
        subscribe(
                service!!.getDynamicLike(role, page),
                object : ResponseObserver<DianZanDate>(getView()) {
                    // position is only carried through so the view can update the liked item.
                    override fun onSuccess(data: DianZanDate) {
                        getView().getGuanFocus(data,page,position)
                    }
                })
    }


}
