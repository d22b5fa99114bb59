package com.selvolio.pinpin.bean.event

/** EventBus (sticky): message shown when switching to the requester home. */
class MainEvent(var code: String)
