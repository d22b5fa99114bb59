/*
 * Callback through which the presenter delivers a loaded bank card page.
 */
package com.selvolio.pinpin.ui.activity.me.accout.bank_card

import com.selvolio.pinpin.bean.BankCardListDate

import zentafen.base.IBaseView

interface BankCardListView : IBaseView {
    fun getBankList(date: BankCardListDate)
}
