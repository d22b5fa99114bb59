/*
 * View callbacks for a helper order screen, carrying order details, payment details and an empty
 * result after paying.
 */
package com.selvolio.pinpin.ui.activity.fadan.help_me.help_xia_order

import com.selvolio.pinpin.bean.JieBangOrderDate
import com.selvolio.pinpin.bean.JieBangShouDetlisDate
import com.selvolio.pinpin.bean.MvpBlankPojo

import zentafen.base.IBaseView

interface HelpXiaOrderView: IBaseView {
    fun helper_payment_detail(t: JieBangOrderDate)
    fun helper_payment_detail_pay(t: JieBangShouDetlisDate)
    fun bangwo_order_pay(t: MvpBlankPojo)
}
