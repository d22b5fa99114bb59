package com.selvolio.pinpin.ui.fragment.my_order

import com.selvolio.pinpin.bean.MyOrderDate

import zentafen.base.IBaseView

/**
 * Receives every order-list response, whether it succeeded or failed.
 */
interface MyOrderView:IBaseView {

    fun getOrderList(t:MyOrderDate)

    /**
     * A page request that got no answer (no connection, a timeout, an expired session).
     */
    fun getOrderListFailed()
}
