/*
 * Envelope with a single Int flag as data.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Whether the balance covers the order (1 yes).
 */
@Parcelize
data class JieBangShouDetlisDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<JieBangShouDetlisDate.Data>, Parcelable {

    /**
     * money_enough defaults to 0, so a data object built without arguments reads as not enough.
     */
    data class Data(
        var money_enough: Int = 0
    )
}
