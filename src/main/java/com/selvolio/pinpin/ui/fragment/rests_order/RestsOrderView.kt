package com.selvolio.pinpin.ui.fragment.rests_order

import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.RestsUserOrderDate
import zentafen.base.IBaseView

interface RestsOrderView : IBaseView {
    fun getOrderList(pojo: RestsUserOrderDate)
    /**
     * A page request that got no answer (no connection, a timeout, an expired session).
     */
    fun getOrderListFailed()
    /**
     * orderSn is the value passed to acceptOrder, returned unchanged on success.
     */
    fun onOrderAccepted(pojo: MvpBlankPojo,orderSn: String)
}
