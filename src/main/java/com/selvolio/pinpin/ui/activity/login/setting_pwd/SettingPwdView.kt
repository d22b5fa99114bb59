/*
 * Callbacks through which the presenter returns reset-password and token-upload results to the
 * screen.
 */
package com.selvolio.pinpin.ui.activity.login.setting_pwd

import com.selvolio.pinpin.bean.LoginDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.base.IBaseView

interface SettingPwdView : IBaseView {
    fun googleToken(pojo: MvpBlankPojo)
    fun resetpwd(date: LoginDate)
}
