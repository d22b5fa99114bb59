/*
 * View callback that receives an order bean together with a state code and a score string.
 */
package com.selvolio.pinpin.ui.activity.fadan.help_me

import com.selvolio.pinpin.bean.SendBangWoLinShiDate

import zentafen.base.IBaseView

interface HelpMeView: IBaseView {
    fun order(t:SendBangWoLinShiDate,state:Int,score:String)
}
