/*
 * Posts the identity-verification multipart form to shenfen_auth, subscribed with a
 * ResponseObserverFalse. The blank result goes to ShenFenView.setInfo.
 */
package com.selvolio.pinpin.ui.activity.me.shenfen

import com.selvolio.pinpin.bean.MvpBlankPojo
import okhttp3.RequestBody
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserverFalse

class ShenFenPresenter : BasePresenter<ShenFenView>() {
    /**
     * Assigned by initService. shenfenAuth dereferences it with !!, so it throws
     * NullPointerException if called before then.
     */
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /** Submits the verification (type, photos, face image) to shenfen_auth. */
    fun shenfenAuth(map: HashMap<String, RequestBody>) {
        subscribe(service!!.shenfen_auth(map), object : ResponseObserverFalse<MvpBlankPojo>(view) {
            override fun onSuccess(pojo: MvpBlankPojo) {
                view.setInfo(pojo)
            }
        })
    }
}
