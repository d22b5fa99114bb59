/*
 * Envelope whose data is a single order with the poster's uid, avatar and name, its price, start
 * and end addresses and image urls. All fields have defaults, so the no-argument form is an empty
 * order; content_helper is the only nullable field.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Detail of a nearby help offer seen by a requester (FuJinQiuOrderDetlisActivity).
 */
@Parcelize
data class BangOrderDetlisDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<BangOrderDetlisDate.Data>, Parcelable {

    /**
     * The _x and _y pairs are strings, so callers parse them before any numeric use.
     */
    data class Data(
        var order_sn: String = "",
        var order_type: Int = 0,
        var uid: Int = 0,
        var avatar: String = "",
        var username: String = "",
        var distance: String = "",
        var expect_price: String = "",
        var start_time: String = "",
        var start_address: String = "",
        var end_address: String = "",
        var start_x: String = "",
        var start_y: String = "",
        var end_x: String = "",
        var end_y: String = "",
        var content_helper: String? = null,
        var image: List<String> = emptyList()
    )
}
