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

    /**
     * A page request that got no answer (no connection, a timeout, an expired session).
     */
    fun getAddressListFailed()
    fun delect(pojo: MvpBlankPojo)
}
