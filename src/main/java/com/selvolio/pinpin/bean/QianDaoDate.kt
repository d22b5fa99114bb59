/*
 * Envelope with a one-field data object.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Daily check-in result: the points earned.
 */
@Parcelize
data class QianDaoDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<QianDaoDate.Data>, Parcelable {

    /**
     * score is a nullable string, so a missing value stays null rather than ""; check it before
     * showing points.
     */
    data class Data(
        var score: String? = null
    )
}
