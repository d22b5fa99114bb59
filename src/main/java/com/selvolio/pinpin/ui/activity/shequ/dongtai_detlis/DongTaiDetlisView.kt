/*
 * Callback interface that the post-detail screen implements. Its presenter uses it to deliver each
 * server reply as a typed object, from loading the post to the outcomes of follow, like, report
 * and delete.
 */
package com.selvolio.pinpin.ui.activity.shequ.dongtai_detlis

import com.selvolio.pinpin.bean.DianZanDate
import com.selvolio.pinpin.bean.DongTaiDetlisDate
import com.selvolio.pinpin.bean.GuanZhuUserDate
import com.selvolio.pinpin.bean.JuBaoDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.base.IBaseView

interface DongTaiDetlisView : IBaseView {
    fun dynamic_detail(date: DongTaiDetlisDate)
    fun getGuanFocus(date: GuanZhuUserDate)
    fun getDynamicLike(date: DianZanDate)
    //举报原因
    fun getJunBao(date: JuBaoDate)
    //举报
    fun onReportResult(pojo: MvpBlankPojo)
    //删除
    fun onDeleteResult(pojo: MvpBlankPojo)
}
