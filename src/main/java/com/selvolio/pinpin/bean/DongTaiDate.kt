/*
 * Envelope with a page of posts under data.list; each post carries its author, a like count and
 * flag, and a list of image objects.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Page of community posts.
 */
@Parcelize
data class DongTaiDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<DongTaiDate.Data>, Parcelable {

    data class Data(
        var list: List<X> = emptyList()
    ) {
        /**
         * is_like is an Int here, while the detail response types it as a String.
         */
        data class X(
            var id: Int = 0,
            var avatar: String = "",
            var username: String = "",
            var distance: String = "",
            var title: String = "",
            var is_like: Int = 0,
            var liked_num: Int = 0,
            var images: List<Image> = emptyList()
        ) {
            /**
             * Each image is wrapped in an object with one field, matching nested JSON objects
             * rather than bare strings.
             */
            data class Image(
                var image: String = ""
            )
        }
    }
}
