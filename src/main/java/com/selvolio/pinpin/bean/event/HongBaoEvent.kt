package com.selvolio.pinpin.bean.event

/** EventBus: reward text of a first login, shown by MainLeiFengActivity. */
class HongBaoEvent(var code: String)
