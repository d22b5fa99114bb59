/*
 * Envelope whose data holds a url and a response with two parameter strings; PrepayParams is not a
 * field of any class here, only a shape to read the string into.
 */
package com.selvolio.pinpin.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import zentafen.MyDataBean

/**
 * Payment order: a web payment url or the parameters for WeChat pay or Alipay.
 */
@Parcelize
data class PayDate(
    override var code: Int = 0,
    override var data: @RawValue Data = Data(),
    var debug_id: String = "",
    override var msg: String = ""
) : MyDataBean<PayDate.Data>, Parcelable {

    data class Data(
        var url: String = "",
        var response: Response = Response()
    ) {
        /**
         * Both parameter fields are plain strings; `package` is backquoted in PrepayParams because
         * package is a Kotlin keyword, which keeps the JSON key name.
         */
        data class Response(
            var prepay_params: String = "",
            var alipay_params: String = ""
        ) {
            /** WeChat pay request, parsed from prepay_params. */
            data class PrepayParams(
                var appid: String = "",
                var partnerid: String = "",
                var prepayid: String = "",
                var noncestr: String = "",
                var timestamp: String = "",
                var `package`: String = "",
                var sign: String = ""
            )
        }
    }
}
