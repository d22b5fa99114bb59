/*
 * Callbacks through which LoginPresenter hands successful Weibo, Weixin and token responses back
 * to the screen.
 */
package com.selvolio.pinpin.ui.activity.login

import com.selvolio.pinpin.bean.LoginDate
import com.selvolio.pinpin.bean.MvpBlankPojo

import zentafen.base.IBaseView

interface LoginView : IBaseView {
    fun weibo(t: LoginDate)
    fun weixin(t:LoginDate)
    fun googleToken(t: MvpBlankPojo)
}
