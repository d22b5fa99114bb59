/*
 * Sends a place text search and hands the parsed result to the view's geocode; initService must
 * run before searchAddress, since service is read with !!.
 */
package com.selvolio.pinpin.ui.activity.address.search

import com.selvolio.pinpin.bean.SearchAddressDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserverMap

class SearchAddressPresenter : BasePresenter<SearchAddressView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /** lat: "lat,lng" to search near, or null. The answer is the place service's JSON, not the envelope. */
    fun searchAddress(lat: String?, keyword: String) {
        // Only onSuccess is overridden, so any other outcome is left to ResponseObserverMap.
        subscribe(service!!.textsearch(keyword, lat), object : ResponseObserverMap<SearchAddressDate>(view) {
            override fun onSuccess(t: SearchAddressDate) {
                view.geocode(t)
            }
        })
    }
}
