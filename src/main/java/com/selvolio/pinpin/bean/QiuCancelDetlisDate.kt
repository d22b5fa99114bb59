/*
 * Models the reply to a cancellation request as an envelope of code, msg and debug_id around one
 * Data of refund amounts; Parcelize generates its Parcelable code, and @RawValue lets the plain
 * Data field through.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Cancellation request result with the refund breakdown.
 */
@Parcelize
data class QiuCancelDetlisDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<QiuCancelDetlisDate.Data>, Parcelable {

    /**
     * Every value, minutes included, is a String, so figures must be parsed before any arithmetic.
     */
    data class Data(
        var cancel_id: String = "",
        var minutes: String = "",
        var order_amount: String = "",
        var deduct_amount: String = "",
        var real_amount: String = "",
        var goods_price: String = ""
    )
}
