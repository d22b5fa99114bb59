/*
 * View contract with two callbacks: one receives GoogleMapsDate geocoding data, the other receives
 * an address list as MyAddressDate.
 */
package com.selvolio.pinpin.ui.activity.address.select_phone_add

import com.selvolio.pinpin.bean.GoogleMapsDate
import com.selvolio.pinpin.bean.MyAddressDate
import zentafen.base.IBaseView

interface SelectPhoneAddView : IBaseView {

    fun geocode(t: GoogleMapsDate)

    fun getAddressList(t: MyAddressDate)
}
