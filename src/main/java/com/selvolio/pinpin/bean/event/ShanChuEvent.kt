package com.selvolio.pinpin.bean.event

/** EventBus: a community post was deleted. */
class ShanChuEvent(var code: String)
