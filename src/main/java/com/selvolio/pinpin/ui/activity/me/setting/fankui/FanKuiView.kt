/*
 * Callback the presenter uses to return the feedback result.
 */
package com.selvolio.pinpin.ui.activity.me.setting.fankui

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.base.IBaseView

interface FanKuiView: IBaseView {
    fun fanKui(pojo: MvpBlankPojo)
}
