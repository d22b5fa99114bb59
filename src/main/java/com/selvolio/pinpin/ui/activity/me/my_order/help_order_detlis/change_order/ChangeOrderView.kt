/*
 * View contract for the change-order screen: one callback that receives a blank server reply.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis.change_order

import com.selvolio.pinpin.bean.MvpBlankPojo

import zentafen.base.IBaseView

interface ChangeOrderView : IBaseView {
      fun showResult(pojo: MvpBlankPojo)
}
