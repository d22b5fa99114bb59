/*
 * View contract with two callbacks beyond IBaseView, taking a GetMoneyDate and a HelpMeMoneyDate
 * respectively.
 */
package com.selvolio.pinpin.ui.fragment.send_order.send_paotui

import com.selvolio.pinpin.bean.GetMoneyDate
import com.selvolio.pinpin.bean.HelpMeMoneyDate
import zentafen.base.IBaseView

interface SendPaoTuiView : IBaseView {
    fun getMoneyAll(t: GetMoneyDate)
    fun moneyAll(t: HelpMeMoneyDate)
}
