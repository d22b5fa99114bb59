package com.selvolio.pinpin.ui.fragment.dongtai

import com.selvolio.pinpin.bean.DianZanDate
import com.selvolio.pinpin.bean.DongTaiDate
import zentafen.base.IBaseView

interface DongTaiView : IBaseView {
    //动态数据
    fun user_Dong_Tai(date: DongTaiDate)
    /**
     * A page request that got no answer (no connection, a timeout, an expired session).
     */
    fun user_Dong_TaiFailed()
    /**
     * Gets the page and position passed to getDynamicLike, unchanged.
     */
    fun getGuanFocus(data: DianZanDate,page:String,position:Int)
}
