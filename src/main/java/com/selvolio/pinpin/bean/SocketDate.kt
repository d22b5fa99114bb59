package com.selvolio.pinpin.bean

/**
 * Socket message wrapper: {"data": FirebaseDate}.
 */
data class SocketDate(
    var data: FirebaseDate = FirebaseDate()
)
