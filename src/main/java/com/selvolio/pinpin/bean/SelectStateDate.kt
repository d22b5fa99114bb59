/*
 * Wraps a list of country names in the code, msg and debug_id envelope.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Countries to filter the community by.
 */
@Parcelize
data class SelectStateDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<SelectStateDate.Data>, Parcelable {

    data class Data(
        var countrys: List<Country> = emptyList()
    ) {
        /**
         * Each Country holds only a name, so a chosen entry can be told apart by name alone.
         */
        data class Country(
            var name: String = ""
        )
    }
}
