/*
 * Wraps a list of order summaries, a count and a StatusCount in the code, msg and debug_id
 * envelope.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Page of another user's orders with their status counts.
 */
@Parcelize
data class RestsUserOrderDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<RestsUserOrderDate.Data>, Parcelable {

    /**
     * count arrives as a String, like both totals in StatusCount, so it must be parsed before it
     * is compared with the list size.
     */
    data class Data(
        var list: List<X> = emptyList(),
        var count: String = "",
        var status_count: StatusCount = StatusCount()
    ) {
        /**
         * Each X keeps only summary fields of an order, keyed by order_sn; price and times are
         * strings.
         */
        data class X(
            var order_sn: String = "",
            var order_type: Int = 0,
            var price: String = "",
            var start_address: String = "",
            var end_address: String = "",
            var start_time: String = "",
            var time_type: String = ""
        )

        data class StatusCount(
            var confirmed_total: String = "",
            var finished_total: String = ""
        )
    }
}
