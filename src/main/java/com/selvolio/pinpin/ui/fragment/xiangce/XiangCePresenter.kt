/*
 * Loads one page of a user's album, fifteen per page, and passes the answer, or the failure after
 * the base error handling, to the view. initService must set service before userXiangCe is called.
 */
package com.selvolio.pinpin.ui.fragment.xiangce

import com.selvolio.pinpin.bean.XiangCeDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class XiangCePresenter : BasePresenter<XiangCeView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    //相册
    fun userXiangCe(uid: String, page: Int) {
        subscribe(service!!.user_xiang_ce(uid, page, 15), object : ResponseObserver<XiangCeDate>(view) {
            override fun onSuccess(t: XiangCeDate) {
                view.user_xiang_ce(t)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view.user_xiang_ceFailed()
            }
        })
    }
}
