package com.selvolio.pinpin.ui.activity.pay

import com.selvolio.pinpin.bean.IsEnoughDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.PayDate
import zentafen.base.IBaseView

/**

 * 支付界面V

 */
interface PayView : IBaseView {


    /**
     * 订单 支付
     * order_pay
     */
    fun order_pay(pojo: PayDate)
    /**
     * 帮我货 支付
     * bangwo_order_pay
     */
    fun bangwoOrderPaySucceeded(pojo: MvpBlankPojo)
    /**
     * 帮我货的费用是否充足
     * bangwo_pay_money
     */
    fun bangwo_pay_money(pojo: IsEnoughDate)
}
