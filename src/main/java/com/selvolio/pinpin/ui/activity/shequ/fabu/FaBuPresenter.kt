/*
 * Publishes a new post by sending its multipart fields, keyed by form name, to publish_dynamic.
 * The blank reply goes to FaBuView.onResult. service is dereferenced with !!, so initService must
 * run first.
 */
package com.selvolio.pinpin.ui.activity.shequ.fabu

import com.selvolio.pinpin.bean.MvpBlankPojo
import okhttp3.RequestBody
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class FaBuPresenter : BasePresenter<FaBuView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    //发布动态
    fun publish(map: HashMap<String, RequestBody>) {
        subscribe(service!!.publish_dynamic(map), object : ResponseObserver<MvpBlankPojo>(view) {
            override fun onSuccess(t: MvpBlankPojo) {
                view.onResult(t)
            }
        })
    }
}
