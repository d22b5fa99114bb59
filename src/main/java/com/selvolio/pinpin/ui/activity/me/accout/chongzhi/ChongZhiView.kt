/*
 * Callbacks through which the presenter hands rule text and recharge results to the recharge
 * screen.
 */
package com.selvolio.pinpin.ui.activity.me.accout.chongzhi

import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.PayDate
import zentafen.base.IBaseView

interface ChongZhiView : IBaseView {
    fun showRuleText(pojo: MvpBlankPojo)
    fun recharge(date: PayDate)
}
