/*
 * Sends the address-list and delete requests and passes the results back to the view; the service
 * must be set up by initService before either call.
 */
package com.selvolio.pinpin.ui.activity.me.address

import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.MyAddressDate

import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver
import zentafen.rx.ResponseObserverFalse

class MyAddressPresenter : BasePresenter<MyAddressView>() {

    var service: ApiService? = null
    fun getAddressList(id:Int) {
        // Asks for the given page with a page size of 10. On an error, the base handling runs
        // first and then the view rolls its page counter back.
        subscribe(service!!.getAddressList(id,10), object : ResponseObserver<MyAddressDate>(view) {
            override fun onSuccess(t: MyAddressDate) {
                view.getAddressList(t)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view.getAddressListFailed()
            }
        })
    }

    override fun initService() {
        service = getService(ApiService::class.java)
    }
    fun  delect(param:String){
        // Only success is forwarded to the view; errors are left to ResponseObserverFalse.
        subscribe(service!!.delect(param), object : ResponseObserverFalse<MvpBlankPojo>(view) {
            override fun onSuccess(t: MvpBlankPojo) {
                view.delect(t)
            }
        })
    }
}
