/*
 * Callback through which the presenter delivers the countries response.
 */
package com.selvolio.pinpin.ui.activity.login.select_state

import com.selvolio.pinpin.bean.CountrysDate
import zentafen.base.IBaseView

interface SelectStateView : IBaseView {
    fun getGuoJia(t: CountrysDate)
}
