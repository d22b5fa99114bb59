package com.selvolio.pinpin.bean.event

/** EventBus: the requester's order was completed. */
class WanChengQiuEvent(var code: Boolean)
