/*
 * Sends a helper's changed offer as multipart parts and hands the answer to view.showResult.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis.change_order

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserverFalse
import okhttp3.RequestBody

/**
 * 修改帮订单: a helper changes an offer nobody has booked.
 */
class ChangeOrderPresenter : BasePresenter<ChangeOrderView>() {
    /**
     * This stays null until initService runs, and changeOrder uses !!.
     */
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    fun changeOrder(map: MutableMap<String, RequestBody>) {
        // The values are okhttp RequestBody parts keyed by field name, so text fields must be
        // wrapped as bodies before they go into the map. This request uses ResponseObserverFalse.
        subscribe(service!!.help_change_order(map), object : ResponseObserverFalse<MvpBlankPojo>(view) {
            override fun onSuccess(pojo: MvpBlankPojo) {
                view.showResult(pojo)
            }
        })
    }
}
