/*
 * Callbacks from SettingPresenter to the screen, one for each request result.
 */
package com.selvolio.pinpin.ui.activity.me.setting

import com.selvolio.pinpin.bean.CheckDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.UserInfoDate

import zentafen.base.IBaseView

interface SettingView : IBaseView {
    fun getInfo(data: UserInfoDate)
    fun setcheck(data: CheckDate)
    fun setLogout(data: MvpBlankPojo)
}
