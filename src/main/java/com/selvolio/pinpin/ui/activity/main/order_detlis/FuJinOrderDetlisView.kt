package com.selvolio.pinpin.ui.activity.main.order_detlis

import com.selvolio.pinpin.bean.BangOrderDetlisDate
import zentafen.base.IBaseView

/**
 * View contract whose single callback hands a BangOrderDetlisDate to the implementing screen.
 */
interface FuJinOrderDetlisView : IBaseView {

    fun getOrderListDetlis(date: BangOrderDetlisDate)
}
