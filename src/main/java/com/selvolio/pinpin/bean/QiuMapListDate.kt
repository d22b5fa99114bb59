/*
 * Wraps a list of positions and a total in the code, msg and debug_id envelope.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Order positions for the map markers.
 */
@Parcelize
data class QiuMapListDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<QiuMapListDate.Data>, Parcelable {

    data class Data(
        var list: List<X> = emptyList(),
        var total: Int = 0
    ) {
        /**
         * lat and lon are strings, so each must be parsed to a number before it can place a
         * marker.
         */
        data class X(
            var lat: String = "",
            var lon: String = ""
        )
    }
}
