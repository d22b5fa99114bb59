/*
 * Models one nearby request as a helper's detail screen gets it: an envelope of code, msg and
 * debug_id around a Data with the requester, the route, prices and photos.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Detail of a nearby request seen by a helper (main_leifeng FuJinOrderDetlisActivity).
 */
@Parcelize
data class QiuFuJinDetlisDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<QiuFuJinDetlisDate.Data>, Parcelable {

    /**
     * Coordinates are strings in x/y pairs for start and end. content is the only nullable field,
     * so readers must handle null there; image defaults to an empty list.
     */
    data class Data(
        var order_type: Int = 0,
        var uid: Int = 0,
        var avatar: String = "",
        var username: String = "",
        var distance: String = "",
        var start_time: String = "",
        var start_address: String = "",
        var end_address: String = "",
        var start_x: String = "",
        var start_y: String = "",
        var end_x: String = "",
        var end_y: String = "",
        var price: String = "",
        var goods_price: String = "",
        var number: String = "",
        var content: String? = null,
        var image: List<String> = emptyList()
    )
}
