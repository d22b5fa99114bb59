/*
 * Envelope with a list of banners, each an image, a link and a title.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Banner adverts.
 */
@Parcelize
data class GuangGaoDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<GuangGaoDate.Data>, Parcelable {

    data class Data(
        var list: List<X> = emptyList()
    ) {
        /**
         * All three fields are strings defaulting to "", so an empty url must be handled before
         * opening a link.
         */
        data class X(
            var img: String = "",
            var url: String = "",
            var title: String = ""
        )
    }
}
