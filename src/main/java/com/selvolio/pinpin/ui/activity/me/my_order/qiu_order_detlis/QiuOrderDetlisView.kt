/*
 * Callbacks for the requester's order detail screen. Three of them carry parsed data types, and
 * four carry an MvpBlankPojo for an action taken on the order.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis

import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.QiuMyOrderDelisDate
import com.selvolio.pinpin.bean.QuChuLiDate
import com.selvolio.pinpin.bean.TuiKuanDate

import zentafen.base.IBaseView

/**
 * 求订单详情: the requester's side of an order.
 */
interface QiuOrderDetlisView : IBaseView {
    /**
     * This takes the same QiuMyOrderDelisDate as the helper side's detail callback.
     */
    fun getOrderListDetlis(date: QiuMyOrderDelisDate)

    fun getOrderTuiKuanDetlis(date: TuiKuanDate)

    fun qiu_my_order_dealorder(date: QuChuLiDate)

    /** The order was confirmed finished. */
    fun getOrderDetlisStatus(pojo: MvpBlankPojo)

    /**
     * This gets no review data back, only the MvpBlankPojo.
     */
    fun qiu_my_order_comment(pojo: MvpBlankPojo)

    /** The own cancellation was withdrawn. */
    fun getOrderDetlisCancellation(pojo: MvpBlankPojo)

    fun cancel_order_cancelconfirm(pojo: MvpBlankPojo)
}
