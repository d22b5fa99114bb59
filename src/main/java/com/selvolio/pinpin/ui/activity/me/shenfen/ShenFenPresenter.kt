package com.selvolio.pinpin.ui.activity.me.shenfen

import zentafen.app.ApiService
import zentafen.base.BasePresenter

class ShenFenPresenter : BasePresenter<ShenFenView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }
}
