/*
 * Callback through which the presenter passes loaded invite data to the screen.
 */
package com.selvolio.pinpin.ui.activity.me.yaoqing

import com.selvolio.pinpin.bean.YaoQingDate

import zentafen.base.IBaseView

interface YaoQingView : IBaseView{
    fun yaoQing(date : YaoQingDate)
}
