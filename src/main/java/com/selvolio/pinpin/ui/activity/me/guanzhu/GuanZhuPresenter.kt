/*
 * Loads paged lists and a getGuanFocus request through ApiService and passes the results to its
 * GuanZhuView. initService must run first, because each call uses service with !!. getLiked,
 * getFuns and getFocus each ask for 15 items per page, and all three report through view.getLiked
 * and view.getLikedFailed.
 */
package com.selvolio.pinpin.ui.activity.me.guanzhu

import com.selvolio.pinpin.bean.GuanZhuDate
import com.selvolio.pinpin.bean.GuanZhuUserDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class GuanZhuPresenter:BasePresenter<GuanZhuView>(){

    var service: ApiService?=null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    //获取喜欢
    fun getLiked(role: String,page :Int){
        subscribe(service!!.getLiked(role,page,15), object : ResponseObserver<GuanZhuDate>(view){
            override fun onSuccess(response: GuanZhuDate) {
                view.getLiked(response)
            }

            override fun onError(e: Throwable) {
                // The base error handling runs first, then the view's failure callback.
                super.onError(e)
                view.getLikedFailed()
            }

        })

    }

    //获取粉丝
    fun getFuns(role: String,page :Int){
        subscribe(service!!.getFuns(role,page,15), object : ResponseObserver<GuanZhuDate>(view){
            override fun onSuccess(response: GuanZhuDate) {
                view.getLiked(response)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view.getLikedFailed()
            }

        })

    }

    //获取关注
    fun getFocus(role: String,page :Int){
        subscribe(service!!.getFocus(role,page,15), object : ResponseObserver<GuanZhuDate>(view){
            override fun onSuccess(response: GuanZhuDate) {
                view.getLiked(response)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view.getLikedFailed()
            }

        })

    }

    //关注
    fun getGuanFocus(role : Int, page :String,position: Int){
        // There is no onError override here, so a failed request gets only ResponseObserver's
        // default handling, and view.getGuanFocus is not called.
        subscribe(service!!.getGuanFocus(role,page), object : ResponseObserver<GuanZhuUserDate>(view){
            override fun onSuccess(response: GuanZhuUserDate) {
                // position is passed back unchanged so the view can match the reply to the item it
                // came from.
                view.getGuanFocus(response,position)
            }

        })

    }


}
