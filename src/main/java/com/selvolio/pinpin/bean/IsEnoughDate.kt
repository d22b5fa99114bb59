/*
 * Parcelable response model holding a code, a message, a debug id and a Data payload with one
 * is_enough flag.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

@Parcelize
data class IsEnoughDate(
    override var code: Int,
    override var data: @RawValue Data,
    var debug_id: String,
    override var msg: String
) : MyDataBean<IsEnoughDate.Data>,Parcelable {


    data class Data(
        var is_enough: Boolean
    )
}
