/*
 * Turns the message screen's requests into ApiService calls and passes the results back to the
 * view. initService must run before any request, since every call uses service with !!. List
 * errors reach the view so it can undo its page increment. The result of a read-marking call is
 * discarded, while the result of a batch call is forwarded.
 */
package com.selvolio.pinpin.ui.activity.me.message

import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.UserMessageDate

import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver
import zentafen.rx.ResponseObserverFalse

class UserMessagePresenter : BasePresenter<UserMessageView>() {
   var service: ApiService? = null

    public fun getUserMessageList(
        role:Int,page: Int ) {
        // Each list request asks for a fixed page size of 15.
        subscribe(
            service!!.my_messages(role,page,15),
            object : ResponseObserver<UserMessageDate>(view) {
                override fun onSuccess(date: UserMessageDate) {
                    view.getUserMessageList(date)
                }

                // The base handling runs first, then the view lowers its page counter.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.getUserMessageListFailed()
                }
            })
    }
    override fun initService() {
        service = getService(ApiService::class.java)
    }

    public fun getUserMessageIsRead(
        map: String) {
        subscribe(
            service!!.my_messages_isread(
                 map),
            object : ResponseObserverFalse<MvpBlankPojo>(view) {
                // Left empty, so a read-marking result never reaches the view.
                override fun onSuccess(pojo: MvpBlankPojo) {
                }
            })
    }

    /**
     * The operation string is passed through as the activity sends it, "1" or "2".
     */
    public fun getUserMessageBianJi(ids:Array<String?>,operation: String,role: String) {
        subscribe(
            service!!.my_messages_bianji(
                ids,operation,role),
            object : ResponseObserverFalse<MvpBlankPojo>(view) {
                override fun onSuccess(pojo: MvpBlankPojo) {
                    view.getUserMessageBianJi(pojo)
                }
            })
    }

}
