/*
 * Loads one page of score entries, fifteen per page, and gives the answer or the failure to the
 * view; initService must have set service before loadDetlis is called.
 */
package com.selvolio.pinpin.ui.activity.me.jifen

import com.selvolio.pinpin.bean.JiFenDetlisDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class MyJiFenPresenter : BasePresenter<MyJiFenView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    fun loadDetlis(page: Int) {
        subscribe(service!!.scoreDetails(page, 15), object : ResponseObserver<JiFenDetlisDate>(view) {
            override fun onSuccess(t: JiFenDetlisDate) {
                view.getDetlis(t)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // The base handler runs before the view is told.
                view.getDetlisFailed()
            }
        })
    }
}
