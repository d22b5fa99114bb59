/*
 * Loads one page of account entries for a role and passes either the answer or the failure on to
 * the view. initService has to run before a, because a reads service with a non-null assertion.
 */
package com.selvolio.pinpin.ui.activity.me.accout.accout_detlis

import com.selvolio.pinpin.bean.AccountDetlisDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class AccoutDetlisPresenter : BasePresenter<AccoutDetlisView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /**
     * 账户明细 accountDetails；role 1 求助者, 2 雷锋
     */
    fun a(role: Int, page: Int) {
        // Each page holds ten entries.
        subscribe(service!!.accountDetails(role, page, 10), object : ResponseObserver<AccountDetlisDate>(view) {
            override fun onSuccess(t: AccountDetlisDate) {
                view.getDetlis(t)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view.getDetlisFailed()
            }
        })
    }
}
