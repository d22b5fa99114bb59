/*
 * Single callback through which the wallet screen receives the fetched user info.
 */
package com.selvolio.pinpin.ui.activity.me.accout

import com.selvolio.pinpin.bean.UserInfoDate
import zentafen.base.IBaseView

interface MyAccoutView : IBaseView {
    fun getInfo(date: UserInfoDate)
}
