/*
 * Envelope with a list of reasons, each a numeric type and its text.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Cancellation reasons of an order.
 */
@Parcelize
data class CancelYuanYinDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<CancelYuanYinDate.Data>, Parcelable {

    data class Data(
        var list: List<X> = emptyList()
    ) {
        /**
         * Each reason pairs an Int code with its text; they default to 0 and "".
         */
        data class X(
            var cancel_type: Int = 0,
            var cancelinformation: String = ""
        )
    }
}
