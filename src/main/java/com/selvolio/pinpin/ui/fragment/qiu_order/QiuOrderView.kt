package com.selvolio.pinpin.ui.fragment.qiu_order

import com.selvolio.pinpin.bean.BangOrderList
import zentafen.base.IBaseView

/**
 * Receives the result of an order-list request, whether it succeeded or not.
 */
interface QiuOrderView : IBaseView {
    //获取拍单列表
    fun getOrderList(result: BangOrderList)

    /**
     * A page request that got no answer (no connection, a timeout, an expired session).
     */
    fun getOrderListFailed()
}
