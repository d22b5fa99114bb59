/*
 * Sends the two invite requests through the base class's subscribe. yaoQing passes its response to
 * the view, and yaoQingAdd reports a share and ignores the reply. Both calls use !! on service,
 * which only initService sets.
 */
package com.selvolio.pinpin.ui.activity.me.yaoqing

import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.YaoQingDate

import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class YaoQingPresenter : BasePresenter<YaoQingView>() {
    var service: ApiService? = null

   fun yaoQing(){
        subscribe(service!!.yaoQing(), object : ResponseObserver<YaoQingDate>(view) {
            override fun onSuccess(data: YaoQingDate) {
                view.yaoQing(data)
            }

        })
    }
    fun yaoQingAdd(){
        subscribe(service!!.yaoQingAdd(), object : ResponseObserver<MvpBlankPojo>(view) {
            override fun onSuccess(data: MvpBlankPojo) {

            }

        })
    }


    override fun initService() {
        service = getService(ApiService::class.java)
    }
}
