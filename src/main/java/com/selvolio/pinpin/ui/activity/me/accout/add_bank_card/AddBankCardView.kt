/*
 * Callback through which the add-bank-card result reaches the screen.
 */
package com.selvolio.pinpin.ui.activity.me.accout.add_bank_card

import com.selvolio.pinpin.bean.MvpBlankPojo

import zentafen.base.IBaseView

interface AddBankCardView : IBaseView {
    fun getAddBank(t: MvpBlankPojo)
}
