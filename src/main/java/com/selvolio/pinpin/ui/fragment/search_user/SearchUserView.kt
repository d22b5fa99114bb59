package com.selvolio.pinpin.ui.fragment.search_user

import com.selvolio.pinpin.bean.GuanZhuDate
import com.selvolio.pinpin.bean.GuanZhuUserDate
import zentafen.base.IBaseView

interface SearchUserView: IBaseView {
    fun getLiked(date: GuanZhuDate)
    /**
     * A page request that got no answer (no connection, a timeout, an expired session).
     */
    fun getLikedFailed()
    /**
     * position is the value given to loadGuanFocus, returned unchanged.
     */
    fun onGuanFocusLoaded(data: GuanZhuUserDate, position: Int)
}
