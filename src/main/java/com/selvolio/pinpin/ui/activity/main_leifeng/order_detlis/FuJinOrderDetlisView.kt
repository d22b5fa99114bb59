/*
 * View contract with two callbacks: one receives a QiuFuJinDetlisDate, and qiuOrderAccept receives
 * an MvpBlankPojo.
 */
package com.selvolio.pinpin.ui.activity.main_leifeng.order_detlis

import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.QiuFuJinDetlisDate
import zentafen.base.IBaseView

interface FuJinOrderDetlisView : IBaseView {

    fun getOrderListDetlis(date: QiuFuJinDetlisDate)

    fun qiuOrderAccept(pojo: MvpBlankPojo)
}
