/*
 * Callback that delivers the fetched user info for RenZhengActivity to display.
 */
package com.selvolio.pinpin.ui.activity.me.shenfen.renzheng

import com.selvolio.pinpin.bean.UserInfoDate
import zentafen.base.IBaseView

interface RenZhengView:IBaseView {
    fun getInfo(t: UserInfoDate)
}
