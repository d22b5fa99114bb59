/*
 * Envelope whose data is one order's route, start time, coordinates as strings and its price
 * lines.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Fee breakdown of an order before it is paid.
 */
@Parcelize
data class JieBangOrderDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<JieBangOrderDate.Data>, Parcelable {

    /**
     * price, final_price and the three *_free fields are strings, so arithmetic on them needs
     * parsing; is_first is an Int flag, unlike the Boolean is_first of LoginDate.
     */
    data class Data(
        var order_type: Int = 0,
        var start_time: String = "",
        var start_address: String = "",
        var end_address: String = "",
        var start_x: String = "",
        var start_y: String = "",
        var end_x: String = "",
        var end_y: String = "",
        var price: String = "",
        var final_price: String = "",
        var first_free: String = "",
        var score_free: String = "",
        var total_free: String = "",
        var is_first: Int = 0
    )
}
