/*
 * Builds its ApiService once the view is attached. It posts an order's rating and comment and, on
 * success, toasts the server's message; failures go to ResponseObserver's own handling.
 */
package zentafen.base

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.app.ApiService
import zentafen.rx.ResponseObserver

/**
 * BaseActivity's own presenter: sends the rating from its comment popup and toasts the answer.
 */
class BaseaPresenter : BasePresenter<IBaseView>() {

    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    fun qiu_my_order_comment(order_sn: String, rating: String, content: String) {
        // service is assigned only in initService, so this call needs setView first; before that
        // the !! throws.
        subscribe(service!!.qiu_my_order_comment(order_sn, rating, content), object :
            ResponseObserver<MvpBlankPojo>(view) {
            override fun onSuccess(pojo: MvpBlankPojo) {
                view.showToast(pojo.msg)
            }
        })
    }
}
