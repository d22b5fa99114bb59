/*
 * Response envelope in the shared code, data, debug_id, msg shape, with a list of ledger entries
 * as data; every field has a default, so an instance can be built with no arguments.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Wallet ledger page (AccoutDetlisActivity).
 */
@Parcelize
data class AccountDetlisDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<AccountDetlisDate.Data>, Parcelable {

    data class Data(
        var list: List<X> = emptyList()
    ) {
        /**
         * One ledger entry; amount stays a string, not a number.
         */
        data class X(
            var amount: String = "",
            var otype: String = "",
            var otype_text: String = "",
            var order_type: String = "",
            var rule: Int = 0,
            var create_time: String = ""
        )
    }
}
