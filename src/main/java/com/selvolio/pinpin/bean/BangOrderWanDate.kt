/*
 * Envelope with a flat data object: a finished flag and the amounts, all as strings.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Helper's completion result with the income breakdown.
 */
@Parcelize
data class BangOrderWanDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<BangOrderWanDate.Data>, Parcelable {

    /**
     * is_finished defaults to false, so a data object built without arguments reads as unfinished.
     */
    data class Data(
        var is_finished: Boolean = false,
        var price: String = "",
        var reward: String = "",
        var total: String = "",
        var goods_price: String = ""
    )
}
