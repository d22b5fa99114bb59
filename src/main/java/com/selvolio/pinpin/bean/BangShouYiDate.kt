/*
 * Envelope whose data holds the amounts of one order as strings.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Helper's income breakdown of an order.
 */
@Parcelize
data class BangShouYiDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<BangShouYiDate.Data>, Parcelable {

    /**
     * amount alone is nullable; price, total and goods_price default to "", so only amount needs a
     * null check.
     */
    data class Data(
        var price: String = "",
        var amount: String? = null,
        var total: String = "",
        var goods_price: String = ""
    )
}
