/*
 * Wraps a cancellation awaiting a decision in the code, msg and debug_id envelope, its Data giving
 * the amounts, the rate and deduct_num.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Pending cancellation to handle, with the refund breakdown.
 */
@Parcelize
data class QuChuLiDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<QuChuLiDate.Data>, Parcelable {

    /**
     * cancel_id is an Int here but a String in QiuCancelDetlisDate.Data; goods_price alone may be
     * null.
     */
    data class Data(
        var cancel_id: Int = 0,
        var order_amount: String = "",
        var deduct_amount: String = "",
        var real_amount: String = "",
        var rate: String = "",
        var deduct_num: String = "",
        var goods_price: String? = null
    )
}
