package com.selvolio.pinpin.ui.fragment.search_order

import com.selvolio.pinpin.bean.DianZanDate
import com.selvolio.pinpin.bean.DongTaiDate
import zentafen.base.IBaseView

interface SearchOrderView: IBaseView {
    fun user_Dong_Tai(data: DongTaiDate)
    /**
     * A page request that got no answer (no connection, a timeout, an expired session).
     */
    fun user_Dong_TaiFailed()
    /**
     * like_id receives the page argument given to loadDynamicLike.
     */
    fun onDynamicLikeLoaded(data: DianZanDate, like_id: String, position: Int)

}
