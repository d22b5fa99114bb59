/*
 * Wraps an order's refund figures in the code, msg and debug_id envelope.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Refund breakdown of an order.
 */
@Parcelize
data class TuiKuanDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<TuiKuanDate.Data>, Parcelable {

    /**
     * deduct_amount and goods_price may be null, so they need a fallback wherever shown; tip is
     * the only text field beside the amounts.
     */
    data class Data(
        var order_amount: String = "",
        var deduct_amount: String? = null,
        var real_amount: String = "",
        var goods_price: String? = null,
        var tip: String = ""
    )
}
