package com.selvolio.pinpin.ui.activity.pay.pay_web

import zentafen.base.IBaseView

//支付web界面
interface PayWebView : IBaseView {
}
