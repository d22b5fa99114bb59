package com.selvolio.pinpin.bean.event

/** EventBus: reward text of a first login, shown by the home screen opened next (sticky). */
class HongBaoEvent(var code: String)
