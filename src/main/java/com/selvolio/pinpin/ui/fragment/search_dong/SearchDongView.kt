package com.selvolio.pinpin.ui.fragment.search_dong

import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.SearchOrderDate
import zentafen.base.IBaseView

interface SearchDongView: IBaseView {
    fun getOrderList(order: SearchOrderDate)
    /**
     * A page request that got no answer (no connection, a timeout, an expired session).
     */
    fun getOrderListFailed()
    /**
     * order_sn is the value passed to acceptOrder, returned unchanged.
     */
    fun onOrderAccepted(pojo: MvpBlankPojo, order_sn: String)
}
