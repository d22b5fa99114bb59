/*
 * Envelope whose data holds a list of price objects.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Minimum prices, one per order type in order_type order.
 */
@Parcelize
data class MoneyAllDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<MoneyAllDate.Data>, Parcelable {

    /**
     * The list is read by position; it defaults to empty, so check its size before indexing.
     */
    data class Data(
        var min_prices: List<MinPrice> = emptyList()
    ) {
        data class MinPrice(
            var price: String = ""
        )
    }
}
