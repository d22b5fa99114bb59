/*
 * Sends one new address and hands the answer to view.addAddress.
 */
package com.selvolio.pinpin.ui.activity.me.address.add

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class AddAddressPresenter : BasePresenter<AddAddressView>() {
    /**
     * This stays null until initService runs.
     */
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /**
     * lat and lon are passed through as unparsed strings. address and detail go out as separate
     * fields, and none of the six values is checked here.
     */
    fun addAddress(name: String, lat: String, lon: String, phone: String, address: String, detail: String) {
        subscribe(service!!.addAddress(name, lat, lon, phone, address, detail), object : ResponseObserver<MvpBlankPojo>(view) {
            override fun onSuccess(t: MvpBlankPojo) {
                view.addAddress(t)
            }
        })
    }
}
