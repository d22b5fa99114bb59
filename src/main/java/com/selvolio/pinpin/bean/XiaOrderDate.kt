/*
 * Wraps the reply to placing an order in the code, msg and debug_id envelope.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Order just placed.
 */
@Parcelize
data class XiaOrderDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<XiaOrderDate.Data>, Parcelable {

    /**
     * is_first_order and minute are strings, so they must be compared or parsed as text.
     */
    data class Data(
        var order_sn: String = "",
        var is_first_order: String = "",
        var minute: String = ""
    )
}
