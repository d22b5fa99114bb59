package com.selvolio.pinpin.ui.fragment.guan_zhu

import com.selvolio.pinpin.bean.DianZanDate
import com.selvolio.pinpin.bean.DongTaiDate
import zentafen.base.IBaseView

interface SheQuHomeView : IBaseView {
    //动态数据
    fun user_Dong_Tai(date: DongTaiDate)
    /**
     * A page request that got no answer (no connection, a timeout, an expired session).
     */
    fun user_Dong_TaiFailed()
    /**
     * page and position are the values given to getDynamicLike.
     */
    fun getGuanFocus(data: DianZanDate,page:String,position:Int)
}
