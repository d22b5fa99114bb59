package com.selvolio.pinpin.bean.event

/** EventBus: WeChat share result code. */
class WeiXinShareEvent(var code: String)
