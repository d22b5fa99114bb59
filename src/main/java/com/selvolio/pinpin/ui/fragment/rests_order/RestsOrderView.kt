package com.selvolio.pinpin.ui.fragment.rests_order

import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.RestsUserOrderDate
import zentafen.base.IBaseView

interface RestsOrderView : IBaseView {
    fun getOrderList(pojo: RestsUserOrderDate)
    /**
     * orderSn is the value passed to acceptOrder, returned unchanged on success.
     */
    fun onOrderAccepted(pojo: MvpBlankPojo,orderSn: String)
}
