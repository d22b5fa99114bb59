/*
 * Wraps a user's public profile in the code, msg and debug_id envelope; ActivityMyBindingImpl
 * reads its Data to fill the name, phone, level, balance and points rows.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * A user's public profile.
 */
@Parcelize
data class UserInfoDetlisDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<UserInfoDetlisDate.Data>, Parcelable {

    /**
     * bio alone may be null. uid is an Int here, while UserInfoDate.Data keeps id as a String.
     */
    data class Data(
        var uid: Int = 0,
        var username: String = "",
        var avatar: String = "",
        var bio: String? = null,
        var gender: Int = 0,
        var country: Country = Country(),
        var fans_num: Int = 0,
        var focus_num: Int = 0,
        var liked_num: Int = 0,
        var relation: Int = 0,
        var mobile: String = "",
        var level: Int = 0,
        var money: String = "",
        var score: Int = 0
    ) {
        /**
         * This Country has only the name, unlike UserInfoDate.Country.
         */
        data class Country(
            var country: String = ""
        )
    }
}
