/*
 * Callbacks a screen implements to receive an order-change result and MoneyAllDate from its
 * presenter.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.change_wanneng

import com.selvolio.pinpin.bean.MoneyAllDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.base.IBaseView

interface ChangeWanNengView  : IBaseView{
    fun changeOrder(pojo: MvpBlankPojo)
    fun moneyAll(pojo: MoneyAllDate)
}
