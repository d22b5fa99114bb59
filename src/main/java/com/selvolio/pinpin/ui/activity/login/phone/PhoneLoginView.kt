/*
 * Callback contract a presenter uses to deliver the phone-check result.
 */
package com.selvolio.pinpin.ui.activity.login.phone

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.base.IBaseView

interface PhoneLoginView : IBaseView {
    fun checkPhone(t: MvpBlankPojo)
}
