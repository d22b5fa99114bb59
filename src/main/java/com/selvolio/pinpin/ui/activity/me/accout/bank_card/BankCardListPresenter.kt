/*
 * Loads one page of the user's bank cards and hands the parsed BankCardListDate to
 * view.getBankList.
 */
package com.selvolio.pinpin.ui.activity.me.accout.bank_card

import com.selvolio.pinpin.bean.BankCardListDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class BankCardListPresenter : BasePresenter<BankCardListView>() {
    /**
     * This stays null until initService runs.
     */
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /**
     * 银行卡列表 getBankList
     */
    fun loadBankList(page: Int) {
        // The page size is fixed at 10, the same as in the account entries list.
        subscribe(service!!.getBankList(page, 10), object : ResponseObserver<BankCardListDate>(view) {
            override fun onSuccess(t: BankCardListDate) {
                view.getBankList(t)
            }
        })
    }
}
