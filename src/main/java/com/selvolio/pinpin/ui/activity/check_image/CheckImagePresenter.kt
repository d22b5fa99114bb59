/*
 * Holds an ApiService obtained in initService and makes no requests with it.
 */
package com.selvolio.pinpin.ui.activity.check_image

import zentafen.app.ApiService
import zentafen.base.BasePresenter

class CheckImagePresenter : BasePresenter<CheckImageView>() {

    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }
}
