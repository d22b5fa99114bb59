/*
 * Models the full detail of one order: the code, msg and debug_id envelope around a Data spanning
 * both parties, the route, prices, payment state and the cancellation and deal flags. Data is
 * Serializable on its own, apart from the Parcelable envelope.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import java.io.Serializable
import zentafen.MyDataBean

/**
 * Detail of one of my orders, on either side; Data travels to the change-order screens as a Serializable extra.
 */
@Parcelize
data class QiuMyOrderDelisDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<QiuMyOrderDelisDate.Data>, Parcelable {

    /**
     * Yes/no values such as money_enough, is_cancel and is_deal are Ints and is_score is a String,
     * so tests compare values rather than booleans. content and content_helper alone may be null.
     * Any field added here must itself be Serializable, or putting Data in an Intent fails at
     * runtime.
     */
    data class Data(
        var order_sn: String = "",
        var order_type: Int = 0,
        var second_order_type: Int = 0,
        var order_status: Int = 0,
        var uid: Int = 0,
        var show_id: Int = 0,
        var avatar: String = "",
        var username: String = "",
        var mobile: String = "",
        var distance: String = "",
        var start_time: String = "",
        var time_type: String = "",
        var start_address: String = "",
        var end_address: String = "",
        var start_x: String = "",
        var start_y: String = "",
        var end_x: String = "",
        var end_y: String = "",
        var helper_lat: String = "",
        var helper_lon: String = "",
        var helper_distance: String = "",
        var helper_moblie: String = "",
        var price: String = "",
        var final_price: String = "",
        var money_enough: Int = 0,
        var goods_price: String = "",
        var number: String = "",
        var is_score: String = "",
        var shopping_type: String = "",
        var content: String? = null,
        var content_helper: String? = null,
        var image: List<String> = emptyList(),
        var cancel_id: Int = 0,
        var deal_type: Int = 0,
        var is_cancel: Int = 0,
        var is_deal: Int = 0
    ) : Serializable
}
