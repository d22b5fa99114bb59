/*
 * Envelope whose data says whether a newer version exists and how to get it.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * App version check.
 */
@Parcelize
data class CheckDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<CheckDate.Data>, Parcelable {

    /**
     * enforce is an Int, not a Boolean, and upgradetext is a list of lines; with the defaults
     * isupdate is false, so no update is offered.
     */
    data class Data(
        var isupdate: Boolean = false,
        var enforce: Int = 0,
        var newversion: String = "",
        var downloadurl: String = "",
        var upgradetext: List<String> = emptyList()
    )
}
