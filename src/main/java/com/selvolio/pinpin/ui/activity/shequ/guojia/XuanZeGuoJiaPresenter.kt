/*
 * Loads the country list for the picker from getGuoJia and hands the SelectStateDate to
 * XuanZeGuoJiaView.countrys. loadCountries takes no parameters, so every call repeats the same
 * request.
 */
package com.selvolio.pinpin.ui.activity.shequ.guojia

import com.selvolio.pinpin.bean.SelectStateDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class XuanZeGuoJiaPresenter : BasePresenter<XuanZeGuoJiaView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    fun loadCountries() {
        subscribe(service!!.getGuoJia(), object : ResponseObserver<SelectStateDate>(view) {
            override fun onSuccess(t: SelectStateDate) {
                view.countrys(t)
            }
        })
    }
}
