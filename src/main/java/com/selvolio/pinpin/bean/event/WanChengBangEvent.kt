package com.selvolio.pinpin.bean.event

/** EventBus: the helper's order was completed. */
class WanChengBangEvent(var code: Boolean)
