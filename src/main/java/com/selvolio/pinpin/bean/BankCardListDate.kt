/*
 * Envelope with the cards under data.list, defaulting to an empty list.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import java.io.Serializable
import zentafen.MyDataBean

/**
 * Page of the user's bank cards; a card travels to ChangeBankActivity as a Serializable extra.
 */
@Parcelize
data class BankCardListDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<BankCardListDate.Data>, Parcelable {

    data class Data(
        var list: List<X> = emptyList()
    ) {
        /**
         * Serializable is what lets a single card go into an Intent extra; its fields are strings
         * and an Int, all serializable themselves, so no extra work is needed.
         */
        data class X(
            var id: Int = 0,
            var name: String = "",
            var bank_name: String = "",
            var bank_no: String = "",
            var reference: String = ""
        ) : Serializable
    }
}
