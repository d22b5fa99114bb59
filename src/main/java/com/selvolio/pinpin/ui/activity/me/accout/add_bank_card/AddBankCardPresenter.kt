/*
 * Sends one new bank card's four fields and passes the answer to view.getAddBank.
 */
package com.selvolio.pinpin.ui.activity.me.accout.add_bank_card

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class AddBankCardPresenter : BasePresenter<AddBankCardView>() {
    /**
     * This stays null until initService runs, and a dereferences it with !!.
     */
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /**
     * 绑定银行卡 addBank
     */
    fun a(name: String, bankName: String, bankNo: String, reference: String) {
        // The four strings go out in this order as the card's fields. None of them is checked or
        // trimmed here, so empty values reach the server as they are.
        subscribe(service!!.addBank(name, bankName, bankNo, reference), object : ResponseObserver<MvpBlankPojo>(view) {
            override fun onSuccess(t: MvpBlankPojo) {
                view.getAddBank(t)
            }
        })
    }
}
