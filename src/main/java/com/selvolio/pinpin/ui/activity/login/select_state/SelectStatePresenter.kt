/*
 * Loads the country list from the server and passes it to the view's getGuoJia on success.
 * getCountries throws if initService has not yet set service.
 */
package com.selvolio.pinpin.ui.activity.login.select_state

import com.selvolio.pinpin.bean.CountrysDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class SelectStatePresenter : BasePresenter<SelectStateView>() {

    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    fun getCountries() {
        subscribe(service!!.getCountrys(), object : ResponseObserver<CountrysDate>(view) {
            override fun onSuccess(t: CountrysDate) {
                view.getGuoJia(t)
            }
        })
    }
}
