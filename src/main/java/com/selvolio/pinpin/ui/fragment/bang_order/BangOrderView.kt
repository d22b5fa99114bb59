package com.selvolio.pinpin.ui.fragment.bang_order

import com.selvolio.pinpin.bean.BangOrderList
import zentafen.base.IBaseView

/**
 * Receives every order list response; implementors check isSuccess before reading data.
 */
interface BangOrderView : IBaseView {
    fun getOrderList(t: BangOrderList)

    /**
     * A page request that got no answer (no connection, a timeout, an expired session).
     */
    fun getOrderListFailed()
}
