/*
 * Callbacks for the helper's order detail screen. Four of them carry parsed data types, and four
 * carry an MvpBlankPojo for an action taken on the order.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis

import com.selvolio.pinpin.bean.BangOrderWanDate
import com.selvolio.pinpin.bean.BangShouYiDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.QiuMyOrderDelisDate
import com.selvolio.pinpin.bean.QuChuLiDate

import zentafen.base.IBaseView

/**
 * 帮订单详情: the helper's side of an order.
 */
interface HelpOrderDetlisView : IBaseView {
    /**
     * This takes QiuMyOrderDelisDate, the same type that QiuOrderDetlisView uses for its detail.
     */
    fun getOrderListDetlis(date: QiuMyOrderDelisDate)

    fun help_my_order_incomedetails(date: BangShouYiDate)

    fun help_my_order_wancheng(date: BangOrderWanDate)

    fun helper_my_order_dealorder(date: QuChuLiDate)

    /** The work was started. */
    fun onDealOrderResult(pojo: MvpBlankPojo)

    /** The own cancellation was withdrawn. */
    fun onOrderCancelResult(pojo: MvpBlankPojo)

    /** The answer to the other side's cancellation was sent. */
    fun onCancelFeedbackResult(pojo: MvpBlankPojo)

    /**
     * This receives only an MvpBlankPojo, like the three action callbacks above it.
     */
    fun onCancelConfirmResult(pojo: MvpBlankPojo)
}
