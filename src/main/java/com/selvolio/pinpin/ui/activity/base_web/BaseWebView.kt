package com.selvolio.pinpin.ui.activity.base_web

import zentafen.base.IBaseView

//通用webView,传入url和title
interface BaseWebView: IBaseView
