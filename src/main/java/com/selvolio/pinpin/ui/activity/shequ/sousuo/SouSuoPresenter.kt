/*
 * Fetches the hot-search list and delivers it to SouSuoView.getSouSuo. The reply has the JuBaoDate
 * shape that the post-detail view also receives for report reasons.
 */
package com.selvolio.pinpin.ui.activity.shequ.sousuo

import com.selvolio.pinpin.bean.JuBaoDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class SouSuoPresenter : BasePresenter<SouSuoView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    //热搜
    fun loadData() {
        subscribe(service!!.getSouSuo(), object : ResponseObserver<JuBaoDate>(view) {
            override fun onSuccess(t: JuBaoDate) {
                view.getSouSuo(t)
            }
        })
    }
}
