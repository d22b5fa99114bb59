/*
 * Envelope with country rows under data.list, defaulting to an empty list.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Countries with their dialling prefixes (SelectStateActivity).
 */
@Parcelize
data class CountrysDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<CountrysDate.Data>, Parcelable {

    data class Data(
        var list: List<X> = emptyList()
    ) {
        /**
         * All three fields are strings; mobile_prefix stays text, so any leading plus sign or
         * zeros are kept as given.
         */
        data class X(
            var country: String = "",
            var country_icon: String = "",
            var mobile_prefix: String = ""
        )
    }
}
