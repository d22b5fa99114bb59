/*
 * View contract that receives an address list as MyAddressDate.
 */
package com.selvolio.pinpin.ui.activity.address.select_address

import com.selvolio.pinpin.bean.MyAddressDate
import zentafen.base.IBaseView

interface SelectAddressView : IBaseView {

    fun getAddressList(t: MyAddressDate)
}
