package com.selvolio.pinpin.bean.event

/** EventBus (sticky): message shown when switching to the helper home. */
class MainLeiEvent(var code: String)
