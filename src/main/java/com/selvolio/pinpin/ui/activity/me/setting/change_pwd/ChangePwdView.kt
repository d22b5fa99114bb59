/*
 * Callbacks the presenter uses to pass the code-send and code-check results to the screen.
 */
package com.selvolio.pinpin.ui.activity.me.setting.change_pwd

import com.selvolio.pinpin.bean.LoginDate
import com.selvolio.pinpin.bean.MvpBlankPojo

import zentafen.base.IBaseView

interface ChangePwdView : IBaseView {

    fun onCodeSent(verifyCodePojo: MvpBlankPojo)


    fun checkPhone(verLoginPojo:LoginDate)
}
