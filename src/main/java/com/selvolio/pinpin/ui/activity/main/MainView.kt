/*
 * Callbacks through which results reach the requester home screen. Each one receives one parsed
 * server answer, and only setState is also handed back a value that the caller supplied.
 */
package com.selvolio.pinpin.ui.activity.main

import com.selvolio.pinpin.bean.BangOrderList
import com.selvolio.pinpin.bean.CheckDate
import com.selvolio.pinpin.bean.GuangGaoDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.QianDaoDate
import com.selvolio.pinpin.bean.QiuMapListDate
import com.selvolio.pinpin.bean.StateDate
import com.selvolio.pinpin.bean.UserInfoDate
import zentafen.base.IBaseView

/**
 * The requester home's callbacks, one per MainPresenter request.
 */
interface MainView : IBaseView {
    /** country: the one asked for; it applies once the server accepted it. */
    fun setState(t: MvpBlankPojo, country: String)

    fun getOrderList(list: BangOrderList)

    /**
     * This callback takes the same BangOrderList type as getOrderList, but it is a separate
     * callback, so the two results are handled apart.
     */
    fun getOrderListMapDot(date: BangOrderList)

    /**
     * Map results come as QiuMapListDate, which is a different type from the BangOrderList of the
     * two list callbacks.
     */
    fun getOrderListMap(date: QiuMapListDate)

    fun getStateList(date: StateDate)

    fun qianDao(date: QianDaoDate)

    fun setcheck(date: CheckDate)

    fun getInfo(date: UserInfoDate)

    fun geGuangGao(date: GuangGaoDate)
}
