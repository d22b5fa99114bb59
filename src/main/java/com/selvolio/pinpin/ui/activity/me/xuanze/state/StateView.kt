/*
 * Callbacks StatePresenter uses to deliver the country list and the result of a country change.
 */
package com.selvolio.pinpin.ui.activity.me.xuanze.state

import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.StateDate
import zentafen.base.IBaseView

interface StateView : IBaseView {
    fun setState(pojo: MvpBlankPojo, abbreviation: String, country: String)
    fun getStateList(date: StateDate)

}
