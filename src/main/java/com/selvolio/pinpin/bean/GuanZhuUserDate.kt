package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Result of following or unfollowing a user.
 */
@Parcelize
data class GuanZhuUserDate(
    override var code: Int = 0,
    override var data: @RawValue Any? = null,
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<Any?>, Parcelable
