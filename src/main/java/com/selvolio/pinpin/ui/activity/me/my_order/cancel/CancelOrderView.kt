/*
 * Callbacks the cancel presenter invokes, one per request, each receiving the parsed reply. Both
 * submit callbacks take the same QiuCancelDetlisDate type.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.cancel

import com.selvolio.pinpin.bean.CancelYuanYinDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.QiuCancelDetlisDate
import zentafen.base.IBaseView

/**
 * 取消订单
 */
interface CancelOrderView : IBaseView {

    fun cancel_order_cancelinfo(date: CancelYuanYinDate)

    fun cancel_order_cancelsubmit(date:QiuCancelDetlisDate)

    fun showCancelConfirm(pojo: MvpBlankPojo)

    fun cancel_helper_cancelsubmit(date:QiuCancelDetlisDate)
}
