/*
 * Callback through which the register presenter delivers a LoginDate result.
 */
package com.selvolio.pinpin.ui.activity.login.register

import com.selvolio.pinpin.bean.LoginDate
import zentafen.base.IBaseView

interface RegisterView : IBaseView {
    fun register(t: LoginDate)
}
