/*
 * Envelope with the requester's order rows under data.list, empty by default; the row type is its
 * own class even though its fields equal those of the helper page's rows.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Page of the requester's orders.
 */
@Parcelize
data class MyOrderDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<MyOrderDate.Data>, Parcelable {

    data class Data(
        var list: List<X> = emptyList()
    ) {
        /**
         * order_type is an Int; price and distance are strings to parse before numeric use.
         */
        data class X(
            var order_sn: String = "",
            var order_type: Int = 0,
            var avatar: String = "",
            var username: String = "",
            var distance: String = "",
            var price: String = "",
            var start_address: String = "",
            var end_address: String = "",
            var start_time: String = "",
            var time_type: String = ""
        )
    }
}
