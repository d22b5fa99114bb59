/*
 * Posts an order built from multipart parts to bangwo_order. The answer goes to the view's order
 * together with the orderType and isScore the request was sent with, so the view knows which
 * request it is handling. Failures go to ResponseObserver, since only onSuccess is overridden.
 */
package com.selvolio.pinpin.ui.activity.fadan.help_me

import com.selvolio.pinpin.bean.SendBangWoLinShiDate
import okhttp3.RequestBody
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class HelpMePresenter : BasePresenter<HelpMeView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /**
     * 发单 bangwo_order；orderType 2 跑腿, 3 拼车, 4 代驾, 5 万能
     */
    fun showOrder(params: HashMap<String, RequestBody>, orderType: Int, isScore: String) {
        subscribe(service!!.bangwo_order(params, orderType, isScore), object : ResponseObserver<SendBangWoLinShiDate>(view) {
            override fun onSuccess(t: SendBangWoLinShiDate) {
                view.order(t, orderType, isScore)
            }
        })
    }
}
