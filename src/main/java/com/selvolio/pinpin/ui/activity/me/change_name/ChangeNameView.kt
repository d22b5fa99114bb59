/*
 * Callback through which the name-change screen receives the update result.
 */
package com.selvolio.pinpin.ui.activity.me.change_name

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.base.IBaseView

interface ChangeNameView : IBaseView {

    fun setInfo(pojo: MvpBlankPojo)

}
