/*
 * Declares the callbacks the presenter uses to hand the sendcode, token upload and code-login
 * responses back to the screen.
 */
package com.selvolio.pinpin.ui.activity.login.verification_code

import com.selvolio.pinpin.bean.LoginDate
import com.selvolio.pinpin.bean.MvpBlankPojo

import zentafen.base.IBaseView

interface VerrificationCodeView : IBaseView{

    fun checkPhone(pojo: MvpBlankPojo)
    fun googleToken(pojo: MvpBlankPojo)
    fun login(date: LoginDate)
}
