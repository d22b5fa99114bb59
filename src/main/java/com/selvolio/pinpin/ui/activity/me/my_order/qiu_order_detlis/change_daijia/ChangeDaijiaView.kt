/*
 * View contract for the change-daijia screen: a blank-reply callback plus two callbacks that
 * receive GetMoneyDate and HelpMeMoneyDate money data.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.change_daijia

import com.selvolio.pinpin.bean.GetMoneyDate
import com.selvolio.pinpin.bean.HelpMeMoneyDate
import com.selvolio.pinpin.bean.MvpBlankPojo

import zentafen.base.IBaseView

interface ChangeDaijiaView : IBaseView {
    fun showResult(pojo: MvpBlankPojo)

    fun getMoneyAll(date: GetMoneyDate)

    fun moneyAll(date: HelpMeMoneyDate)
}
