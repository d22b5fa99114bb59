/*
 * Envelope whose data is one post with its author, text, time, like state and images.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Detail of a community post.
 */
@Parcelize
data class DongTaiDetlisDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<DongTaiDetlisDate.Data>, Parcelable {

    /**
     * address is the only nullable field; is_like and relation are strings, unlike the Int is_like
     * of the list response.
     */
    data class Data(
        var uid: Int = 0,
        var avatar: String = "",
        var username: String = "",
        var distance: String = "",
        var title: String = "",
        var content: String = "",
        var create_time: String = "",
        var address: String? = null,
        var liked_num: Int = 0,
        var is_like: String = "",
        var relation: String = "",
        var images: List<Image> = emptyList()
    ) {
        /**
         * The same one-field wrapper as the list response's image.
         */
        data class Image(
            var image: String = ""
        )
    }
}
