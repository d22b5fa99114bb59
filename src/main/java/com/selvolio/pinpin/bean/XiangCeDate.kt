/*
 * Wraps one page of a user's photos in the code, msg and debug_id envelope.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Page of a user's photos.
 */
@Parcelize
data class XiangCeDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<XiangCeDate.Data>, Parcelable {

    data class Data(
        var list: List<X> = emptyList()
    ) {
        /**
         * Each X holds one image string; Data has no total, only the list.
         */
        data class X(
            var image: String = ""
        )
    }
}
