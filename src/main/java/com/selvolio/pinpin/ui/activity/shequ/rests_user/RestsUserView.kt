/*
 * Callbacks through which RestsUserPresenter delivers a loaded user profile and follow data.
 */
package com.selvolio.pinpin.ui.activity.shequ.rests_user

import com.selvolio.pinpin.bean.GuanZhuUserDate
import com.selvolio.pinpin.bean.UserInfoDetlisDate
import zentafen.base.IBaseView

interface RestsUserView : IBaseView {
    fun user_info(t: UserInfoDetlisDate)
    fun getGuanFocus(t : GuanZhuUserDate)
}
