/*
 * Callback the presenter uses to deliver the password-change result.
 */
package com.selvolio.pinpin.ui.activity.me.setting.new_pwd

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.base.IBaseView

interface NewPwdView :IBaseView {
    fun changePwd(t: MvpBlankPojo)
}
