/*
 * Unlike the other envelopes, data here is a bare list rather than an object wrapping one, and it
 * defaults to empty.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Report reasons, or hot search keywords.
 */
@Parcelize
data class JuBaoDate(
    override var code: Int = 0,
    override var data: @RawValue List<Data> = emptyList(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<List<JuBaoDate.Data>>, Parcelable {

    /**
     * Each entry pairs an Int key with its text.
     */
    data class Data(
        var key: Int = 0,
        var content: String = ""
    )
}
