/*
 * Callbacks for the helper home screen. It has the same nine data callbacks as the requester
 * home's MainView, plus qiu_order_accept, which gets the taken order's number back along with the
 * answer.
 */
package com.selvolio.pinpin.ui.activity.main_leifeng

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
 * The helper home's callbacks, one per MainLeiFengPresenter request.
 */
interface MainLeiFengView : IBaseView {
    fun getInfo(date: UserInfoDate)

    fun geGuangGao(date: GuangGaoDate)

    fun getOrderList(list: BangOrderList)

    /**
     * Map results come as QiuMapListDate, unlike the BangOrderList of the two list callbacks.
     */
    fun getOrderListMap(date: QiuMapListDate)

    /**
     * This takes the same list type as getOrderList but arrives through its own callback, so the
     * two results stay apart.
     */
    fun getOrderListMapDot(date: BangOrderList)

    fun getStateList(date: StateDate)

    fun qianDao(date: QianDaoDate)

    fun setcheck(date: CheckDate)

    /** country: the one asked for; it applies once the server accepted it. */
    fun setState(t: MvpBlankPojo, country: String)

    /** order_sn: the order taken. */
    fun qiu_order_accept(t: MvpBlankPojo, order_sn: String)
}
