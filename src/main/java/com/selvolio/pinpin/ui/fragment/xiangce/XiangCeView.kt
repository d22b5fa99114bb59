package com.selvolio.pinpin.ui.fragment.xiangce

import com.selvolio.pinpin.bean.XiangCeDate
import zentafen.base.IBaseView

/**
 * 相册
 */
interface XiangCeView : IBaseView {
    /**
     * Called once per requested page with that page's album results.
     */
    fun user_xiang_ce(date: XiangCeDate)

    /**
     * A page request that got no answer (no connection, a timeout, an expired session).
     */
    fun user_xiang_ceFailed()
}
