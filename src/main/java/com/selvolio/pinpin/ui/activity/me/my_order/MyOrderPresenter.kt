/*
 * Only gets the API service ready when initService runs. No request method is defined.
 */
package com.selvolio.pinpin.ui.activity.me.my_order

import zentafen.app.ApiService
import zentafen.base.BasePresenter

/**
 * 我的订单: the tabs load their own lists, so the screen itself asks nothing.
 */
class MyOrderPresenter : BasePresenter<MyOrderView>() {
    /**
     * This stays null until initService runs.
     */
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }
}
