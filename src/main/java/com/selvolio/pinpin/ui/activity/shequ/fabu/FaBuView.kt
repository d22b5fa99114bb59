/*
 * View contract through which a presenter reports a blank result to its screen.
 */
package com.selvolio.pinpin.ui.activity.shequ.fabu

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.base.IBaseView

interface FaBuView : IBaseView {
    fun onResult(pojo: MvpBlankPojo)
}
