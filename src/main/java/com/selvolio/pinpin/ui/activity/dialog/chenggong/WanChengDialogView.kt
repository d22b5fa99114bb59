/*
 * Declares the callback through which the presenter reports an order-status result.
 */
package com.selvolio.pinpin.ui.activity.dialog.chenggong

import com.selvolio.pinpin.bean.MvpBlankPojo

import zentafen.base.IBaseView

interface WanChengDialogView : IBaseView {
    fun getOrderDetlisStatus(t: MvpBlankPojo)
}
