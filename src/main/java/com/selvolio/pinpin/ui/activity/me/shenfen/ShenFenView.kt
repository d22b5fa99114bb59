/*
 * Callback through which a presenter hands its result to setInfo.
 */
package com.selvolio.pinpin.ui.activity.me.shenfen

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.base.IBaseView

interface ShenFenView :IBaseView {
    fun setInfo(t: MvpBlankPojo)
}
