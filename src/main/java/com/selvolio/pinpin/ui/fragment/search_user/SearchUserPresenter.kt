/*
 * Loads paged user search results and follow data from an ApiService and passes each reply to the
 * attached SearchUserView. initService must run before either load, because both dereference
 * service with !!. Each request goes through subscribe with a ResponseObserver bound to the view.
 */
package com.selvolio.pinpin.ui.fragment.search_user

import com.selvolio.pinpin.bean.GuanZhuDate
import com.selvolio.pinpin.bean.GuanZhuUserDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class SearchUserPresenter: BasePresenter<SearchUserView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    fun loadSearchUser(role: String, page: Int) {
        // The page size is fixed at 15 per request. On error, the base handling runs before
        // getLikedFailed.
        subscribe(service!!.getSearchUser(role, page, 15), object : ResponseObserver<GuanZhuDate>(view) {
            override fun onSuccess(date: GuanZhuDate) {
                view.getLiked(date)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view.getLikedFailed()
            }
        })
    }

    fun loadGuanFocus(role: Int, page: String, position: Int) {
        subscribe(service!!.getGuanFocus(role, page), object : ResponseObserver<GuanZhuUserDate>(view) {
            override fun onSuccess(pojo: GuanZhuUserDate) {
                view.onGuanFocusLoaded(pojo, position)
            }
        })
    }
}
