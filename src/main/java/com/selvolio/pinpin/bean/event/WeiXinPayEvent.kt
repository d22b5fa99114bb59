package com.selvolio.pinpin.bean.event

/** EventBus: WeChat pay result code ("0" is success). */
class WeiXinPayEvent(var code: String)
