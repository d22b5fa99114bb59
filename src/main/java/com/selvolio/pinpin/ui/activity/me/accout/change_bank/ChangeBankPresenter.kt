/*
 * Edits or removes one bank card, picked by its id. Each action has its own view callback, so the
 * screen can tell which answer arrived.
 */
package com.selvolio.pinpin.ui.activity.me.accout.change_bank

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class ChangeBankPresenter : BasePresenter<ChangeBankView>() {
    /**
     * This stays null until initService runs, and both requests use !!.
     */
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /**
     * 修改银行卡 editBank
     */
    fun putEditCard(name: String, bankName: String, bankNo: String, reference: String, id: Int) {
        // The id picks the card to change. The other four fields go out in the same order as when
        // a card is added.
        subscribe(service!!.editBank(name, bankName, bankNo, reference, id), object : ResponseObserver<MvpBlankPojo>(view) {
            override fun onSuccess(t: MvpBlankPojo) {
                // An edit's answer goes to getAddBank, while a removal goes to getDelectBank.
                view.getAddBank(t)
            }
        })
    }

    /**
     * 解除绑定 delBank
     */
    fun getDelectBank(id: Int) {
        // Only the id is sent, and nothing here confirms the removal first.
        subscribe(service!!.delBank(id), object : ResponseObserver<MvpBlankPojo>(view) {
            override fun onSuccess(t: MvpBlankPojo) {
                view.getDelectBank(t)
            }
        })
    }
}
