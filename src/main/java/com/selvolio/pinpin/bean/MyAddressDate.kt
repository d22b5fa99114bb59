/*
 * Envelope with address rows under data.list, empty by default.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Page of the user's addresses.
 */
@Parcelize
data class MyAddressDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<MyAddressDate.Data>, Parcelable {

    data class Data(
        var list: List<X> = emptyList()
    ) {
        /**
         * lat and lon are strings, to be parsed before numeric use; address and detailed are
         * separate parts, and id is the only Int.
         */
        data class X(
            var id: Int = 0,
            var name: String = "",
            var mobile: String = "",
            var address: String = "",
            var detailed: String = "",
            var lat: String = "",
            var lon: String = ""
        )
    }
}
