/*
 * Sends the multipart fields it is given to me_help_order and hands the resulting XiaOrderDate to
 * the view's xiaDan. Only onSuccess is overridden, so errors are whatever ResponseObserver does
 * with them.
 */
package com.selvolio.pinpin.ui.activity.fadan.me_help

import com.selvolio.pinpin.bean.XiaOrderDate
import okhttp3.RequestBody
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class MeHelpPresenter : BasePresenter<MeHelpView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /**
     * 我要帮忙 发单 me_help_order
     */
    fun submitOrder(data: MutableMap<String, RequestBody>) {
        subscribe(service!!.me_help_order(data), object : ResponseObserver<XiaOrderDate>(view) {
            override fun onSuccess(t: XiaOrderDate) {
                view.xiaDan(t)
            }
        })
    }
}
