/*
 * Fetches one page of saved addresses, ten rows per page, and hands the whole answer to the view's
 * getAddressList. service is set only in initService, so every request here depends on that having
 * run first.
 */
package com.selvolio.pinpin.ui.activity.address.select_address

import com.selvolio.pinpin.bean.MyAddressDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class SelectAddressPresenter : BasePresenter<SelectAddressView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    fun getAddressList(page: Int) {
        subscribe(service!!.getAddressList(page, 10), object : ResponseObserver<MyAddressDate>(view) {
            override fun onSuccess(t: MyAddressDate) {
                view.getAddressList(t)
            }
        })
    }
}
