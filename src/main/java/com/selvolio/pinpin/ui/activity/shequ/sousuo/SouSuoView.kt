/*
 * Callback through which SouSuoPresenter delivers loaded search suggestions.
 */
package com.selvolio.pinpin.ui.activity.shequ.sousuo

import com.selvolio.pinpin.bean.JuBaoDate
import zentafen.base.IBaseView

interface SouSuoView : IBaseView {
    fun getSouSuo(t: JuBaoDate)
}
