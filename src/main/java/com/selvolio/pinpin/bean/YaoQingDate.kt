/*
 * Wraps the invitation screen's content in the code, msg and debug_id envelope.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Invitation page.
 */
@Parcelize
data class YaoQingDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<YaoQingDate.Data>, Parcelable {

    /**
     * url, img and qrcode are plain strings; invitation_rules is a list of lines that defaults to
     * empty, not null.
     */
    data class Data(
        var url: String = "",
        var img: String = "",
        var qrcode: String = "",
        var title: String = "",
        var content: String = "",
        var invitation_rules: List<String> = emptyList()
    )
}
