/*
 * Callback contract a screen implements so its presenter can deliver an order-change result plus
 * two separate money replies.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.change_paotui

import com.selvolio.pinpin.bean.GetMoneyDate
import com.selvolio.pinpin.bean.HelpMeMoneyDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.base.IBaseView

interface ChangePaoTuiView  : IBaseView{
    fun changeOrder(pojo: MvpBlankPojo)
    fun getMoneyAll(pojo: GetMoneyDate)
    fun moneyAll(pojo: HelpMeMoneyDate)
}
