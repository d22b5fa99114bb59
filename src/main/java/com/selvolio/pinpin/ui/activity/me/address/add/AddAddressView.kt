/*
 * Callback through which the add-address screen receives the save result.
 */
package com.selvolio.pinpin.ui.activity.me.address.add

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.base.IBaseView

interface AddAddressView : IBaseView {

    fun addAddress(pojo: MvpBlankPojo)

}
