/*
 * Callback through which the presenter hands the loaded country list to the screen.
 */
package com.selvolio.pinpin.ui.activity.shequ.guojia

import com.selvolio.pinpin.bean.SelectStateDate
import zentafen.base.IBaseView

interface XuanZeGuoJiaView : IBaseView {
    fun countrys(date: SelectStateDate)
}
