/*
 * View contract extending IBaseView with three callbacks; each hands one bean object to the
 * implementing screen to handle.
 */
package com.selvolio.pinpin.ui.activity.main.jie_order

import com.selvolio.pinpin.bean.JieBangOrderDate
import com.selvolio.pinpin.bean.JieBangShouDetlisDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.base.IBaseView

interface JieOrderView : IBaseView {

    fun helper_payment_detail(date: JieBangOrderDate)

    fun helper_payment_detail_pay(date: JieBangShouDetlisDate)

    fun bangwoOrderPay(pojo: MvpBlankPojo)
}
