/*
 * Wraps the signed-in account in the code, msg and debug_id envelope: a Data with identity,
 * balances, points and flags, and a Country with its symbols.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * The signed-in user's own account.
 */
@Parcelize
data class UserInfoDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<UserInfoDate.Data>, Parcelable {

    /**
     * signed_in, is_idcard_auth and is_identified are Int flags; money and money_helper are
     * strings, so balances need parsing before arithmetic.
     */
    data class Data(
        var id: String = "",
        var username: String = "",
        var avatar: String = "",
        var gender: Int = 0,
        var level: Int = 0,
        var score: Int = 0,
        var money: String = "",
        var money_helper: String = "",
        var signed_in: Int = 0,
        var msgnum: Int = 0,
        var is_idcard_auth: Int = 0,
        var is_identified: Int = 0,
        var country: Country = Country()
    )

    /**
     * Country sits beside Data, not in it, so it is UserInfoDate.Country, a different type from
     * UserInfoDetlisDate.Data.Country.
     */
    data class Country(
        var country: String = "",
        var symbol: String = "",
        var symbol_other: String = ""
    )
}
