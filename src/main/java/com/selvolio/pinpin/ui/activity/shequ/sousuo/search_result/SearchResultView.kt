/*
 * Callback through which the search presenter hands search data to its screen.
 */
package com.selvolio.pinpin.ui.activity.shequ.sousuo.search_result

import com.selvolio.pinpin.bean.JuBaoDate
import zentafen.base.IBaseView

interface SearchResultView : IBaseView {

    fun getSouSuo(t: JuBaoDate)

}
