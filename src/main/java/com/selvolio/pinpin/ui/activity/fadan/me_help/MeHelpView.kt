/*
 * View callback that hands a placed-order result bean to the screen.
 */
package com.selvolio.pinpin.ui.activity.fadan.me_help

import com.selvolio.pinpin.bean.XiaOrderDate

import zentafen.base.IBaseView

interface MeHelpView: IBaseView {
    fun xiaDan(t:XiaOrderDate)
}
