package com.selvolio.pinpin.ui.activity.me.guanzhu

import com.selvolio.pinpin.bean.GuanZhuDate
import com.selvolio.pinpin.bean.GuanZhuUserDate
import zentafen.base.IBaseView

interface GuanZhuView:IBaseView{

    //获取数据
    fun getLiked(t:GuanZhuDate)

    /**
     * A page request that got no answer (no connection, a timeout, an expired session).
     */
    fun getLikedFailed()
    //是否关注
    fun getGuanFocus(t:GuanZhuUserDate,position: Int )
}
