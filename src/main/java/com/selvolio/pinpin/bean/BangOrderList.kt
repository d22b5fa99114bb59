/*
 * Envelope carrying order rows under data.list; the list defaults to empty, so an instance without
 * data shows no orders rather than failing.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Page of orders for the order lists and the map popups.
 */
@Parcelize
data class BangOrderList(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<BangOrderList.Data>, Parcelable {

    data class Data(
        var list: List<X> = emptyList()
    ) {
        /**
         * distance, content and content_helper are nullable while the other fields default to ""
         * or 0, so only those three need null checks.
         */
        data class X(
            var order_sn: String = "",
            var order_type: Int = 0,
            var avatar: String = "",
            var username: String = "",
            var distance: String? = null,
            var price: String = "",
            var expect_price: String = "",
            var content: String? = null,
            var content_helper: String? = null,
            var start_address: String = "",
            var end_address: String = "",
            var start_time: String = "",
            var time_type: String = ""
        )
    }
}
