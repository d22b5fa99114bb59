/*
 * Envelope with points entries under data.list, empty by default.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Page of the points ledger.
 */
@Parcelize
data class JiFenDetlisDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<JiFenDetlisDate.Data>, Parcelable {

    data class Data(
        var list: List<X> = emptyList()
    ) {
        /**
         * amount is an Int here, unlike the string amounts of the money ledger, and createtime has
         * no underscore, unlike create_time elsewhere.
         */
        data class X(
            var amount: Int = 0,
            var createtime: String = "",
            var type: String = ""
        )
    }
}
