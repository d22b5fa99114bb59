/*
 * Callback the search screen implements to receive SearchAddressDate results.
 */
package com.selvolio.pinpin.ui.activity.address.search

import com.selvolio.pinpin.bean.SearchAddressDate
import zentafen.base.IBaseView

interface SearchAddressView : IBaseView {

    fun geocode(t: SearchAddressDate)
}
