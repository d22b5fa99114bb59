/*
 * Envelope with user rows under data.list, defaulting to an empty list.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Page of users: follows, fans, likes or a user search.
 */
@Parcelize
data class GuanZhuDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<GuanZhuDate.Data>, Parcelable {

    data class Data(
        var list: List<X> = emptyList()
    ) {
        /**
         * dyn_num and focus_num are Int counts; relation is a string whose possible values this
         * class does not fix.
         */
        data class X(
            var uid: Int = 0,
            var avatar: String = "",
            var username: String = "",
            var dyn_num: Int = 0,
            var focus_num: Int = 0,
            var relation: String = ""
        )
    }
}
