/*
 * Callbacks the presenter calls on success, one for each response type it fetches or updates.
 */
package com.selvolio.pinpin.ui.activity.me

import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.UserInfoDate
import com.selvolio.pinpin.bean.UserInfoDetlisDate
import zentafen.base.IBaseView

interface MyView : IBaseView {
    fun getInfo(date: UserInfoDate)
    fun setInfo(pojo: MvpBlankPojo)
    fun user_info(date: UserInfoDetlisDate)
}
