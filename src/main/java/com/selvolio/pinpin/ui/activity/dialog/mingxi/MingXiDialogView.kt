/*
 * Callbacks through which MingXiDialogPresenter hands each successful cancellation response, plus
 * its order_sn, to the screen.
 */
package com.selvolio.pinpin.ui.activity.dialog.mingxi

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.base.IBaseView

interface MingXiDialogView : IBaseView {
    fun qiuOrderDetlisCancellation(pojo: MvpBlankPojo)
    fun cancel_order_cancelconfirm(pojo: MvpBlankPojo,order_sn:String)
}
