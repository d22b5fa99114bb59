package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Response without a structured payload; data is a plain text for some endpoints.
 */
@Parcelize
data class MvpBlankPojo(
    override var code: Int = 0,
    override var data: @RawValue Any? = null,
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<Any?>, Parcelable
