/*
 * Callbacks the presenter uses to return edit and delete results to the screen.
 */
package com.selvolio.pinpin.ui.activity.me.accout.change_bank

import com.selvolio.pinpin.bean.MvpBlankPojo

import zentafen.base.IBaseView

interface ChangeBankView : IBaseView {

    fun getAddBank(t: MvpBlankPojo)

    fun getDelectBank(t: MvpBlankPojo)
}
