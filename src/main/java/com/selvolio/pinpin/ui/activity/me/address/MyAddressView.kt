package com.selvolio.pinpin.ui.activity.me.address

import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.MyAddressDate

import zentafen.base.IBaseView

/**
 * Callbacks from MyAddressPresenter into the address screen.
 */
interface MyAddressView : IBaseView {

    /**
     * Delivers one page of addresses, which the activity appends.
     */
    fun getAddressList(data: MyAddressDate)
    fun delect(pojo: MvpBlankPojo)
}
