/*
 * Serves SelectPhoneAddActivity with two requests. The first reverse-geocodes the map centre and
 * goes through ResponseObserverMap. The second fetches the first page of saved addresses, ten per
 * page, through ResponseObserver. Each success goes straight to the view method of the same name.
 * Failures are left to the observers, since only onSuccess is overridden.
 */
package com.selvolio.pinpin.ui.activity.address.select_phone_add

import com.selvolio.pinpin.bean.GoogleMapsDate
import com.selvolio.pinpin.bean.MyAddressDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver
import zentafen.rx.ResponseObserverMap

class SelectPhoneAddPresenter : BasePresenter<SelectPhoneAddView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /** latlng: "lat,lng". The answer is the geocoding service's JSON, not the envelope. */
    fun geocode(latlng: String) {
        subscribe(service!!.geocode(latlng), object : ResponseObserverMap<GoogleMapsDate>(view) {
            override fun onSuccess(t: GoogleMapsDate) {
                view.geocode(t)
            }
        })
    }

    fun getAddressList(page: Int) {
        // The page size is fixed at 10, as in SelectAddressPresenter, and only the page number
        // varies.
        subscribe(service!!.getAddressList(page, 10), object : ResponseObserver<MyAddressDate>(view) {
            override fun onSuccess(t: MyAddressDate) {
                view.getAddressList(t)
            }
        })
    }
}
