/*
 * Callback contract through which the presenter delivers the LoginDate login result.
 */
package com.selvolio.pinpin.ui.activity.login.pwdlogin

import com.selvolio.pinpin.bean.LoginDate
import zentafen.base.IBaseView

interface PwdLoginView : IBaseView {
    fun login(t: LoginDate)
}
