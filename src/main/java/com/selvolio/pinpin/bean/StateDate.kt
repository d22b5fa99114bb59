/*
 * Wraps the served countries in the code, msg and debug_id envelope; unlike the other replies,
 * data is the List itself rather than an object holding one.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Countries the app serves.
 */
@Parcelize
data class StateDate(
    override var code: Int = 0,
    override var data: @RawValue List<Data> = emptyList(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<List<StateDate.Data>>, Parcelable {

    data class Data(
        var abbreviation: String = "",
        var country: String = ""
    )
}
