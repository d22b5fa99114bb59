/*
 * Connects StateView to ApiService. getStateList fetches the country list, and setState sends the
 * chosen abbreviation. Each call goes through subscribe with a ResponseObserverFalse, whose
 * onSuccess passes the result back to the view.
 */
package com.selvolio.pinpin.ui.activity.me.xuanze.state

import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.StateDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserverFalse

class StatePresenter : BasePresenter<StateView>() {
    var service : ApiService?=null

    override fun initService() {
       // initService must run before either request, because both requests dereference service
       // with !!.
       service=getService(ApiService::class.java)
    }

    fun getStateList(){
        subscribe(service!!.getCountryList(),
            object : ResponseObserverFalse<StateDate>(view){
                override fun onSuccess(date: StateDate) {
                    view.getStateList(date)
                }
            })
    }


    fun setState(abbreviation: String,country: String) {
        subscribe(service!!.setState(abbreviation),
            object : ResponseObserverFalse<MvpBlankPojo>(view){
                override fun onSuccess(pojo: MvpBlankPojo) {
                    view.setState(pojo,abbreviation,country)
                }
            })
    }
}
