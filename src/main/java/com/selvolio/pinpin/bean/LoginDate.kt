/*
 * Envelope whose data nests the token, a reward string and the user, and the user in turn nests a
 * country object.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Login, registration and password reset result: the token and the user.
 */
@Parcelize
data class LoginDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<LoginDate.Data>, Parcelable {

    /**
     * token defaults to "", so an empty string marks a missing token in a default-built object.
     */
    data class Data(
        var token: String = "",
        var reward: String = "",
        var user: User = User()
    ) {
        /**
         * is_first is a Boolean here, unlike the Int flag of other responses.
         */
        data class User(
            var id: Int = 0,
            var username: String = "",
            var area_code: String = "",
            var avatar: String = "",
            var mobile: String = "",
            var email: String = "",
            var is_first: Boolean = false,
            var country: Country = Country()
        ) {
            /**
             * Country fields are all strings, including both symbols.
             */
            data class Country(
                var abbreviation: String = "",
                var country: String = "",
                var symbol: String = "",
                var symbol_other: String = ""
            )
        }
    }
}
