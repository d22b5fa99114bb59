package com.selvolio.pinpin.ui.fragment.allorder

import com.selvolio.pinpin.bean.MyHelpOrderDate

import zentafen.base.IBaseView

interface AllOrderView : IBaseView{
    /**
     * Called for every page response, whether or not it succeeded.
     */
    fun getOrderList(t: MyHelpOrderDate)

    /**
     * A page request that got no answer (no connection, a timeout, an expired session).
     */
    fun getOrderListFailed()
}
