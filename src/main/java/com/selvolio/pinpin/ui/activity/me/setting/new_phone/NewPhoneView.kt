/*
 * Callback the presenter uses to return the phone change result.
 */
package com.selvolio.pinpin.ui.activity.me.setting.new_phone

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.base.IBaseView

interface NewPhoneView : IBaseView{
    fun changePhone(pojo:MvpBlankPojo)
}
