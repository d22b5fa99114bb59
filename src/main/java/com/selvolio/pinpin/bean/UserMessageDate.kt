/*
 * Wraps one page of messages in the code, msg and debug_id envelope.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Page of the user's messages.
 */
@Parcelize
data class UserMessageDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<UserMessageDate.Data>, Parcelable {

    data class Data(
        var list: List<X> = emptyList()
    ) {
        /**
         * is_read is an Int flag and create_time a String, not a date type; the Data around the
         * list carries no total.
         */
        data class X(
            var id: Int = 0,
            var title: String = "",
            var content: String = "",
            var is_read: Int = 0,
            var create_time: String = ""
        )
    }
}
