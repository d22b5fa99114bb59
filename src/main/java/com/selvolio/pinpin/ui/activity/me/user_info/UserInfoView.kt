/*
 * Callback the presenter uses to deliver the user-info response to the screen.
 */
package com.selvolio.pinpin.ui.activity.me.user_info

import com.selvolio.pinpin.bean.UserInfoDetlisDate
import zentafen.base.IBaseView

interface UserInfoView : IBaseView{
    fun user_info(data: UserInfoDetlisDate)
}
