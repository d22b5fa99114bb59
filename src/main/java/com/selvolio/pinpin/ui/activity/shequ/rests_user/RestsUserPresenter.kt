/*
 * Fetches another user's profile and follow data through ApiService and passes each successful
 * response to RestsUserView. initService must fill service before either request runs, because
 * both requests read it with !!.
 */
package com.selvolio.pinpin.ui.activity.shequ.rests_user

import com.selvolio.pinpin.bean.GuanZhuUserDate
import com.selvolio.pinpin.bean.UserInfoDetlisDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class RestsUserPresenter :BasePresenter<RestsUserView>(){

    var service : ApiService? = null

    /**
     * Fills service, which stays null until this is called.
     */
    override fun initService(){
        service = getService(ApiService::class.java)
    }

    /**
     * 获取用户基本信息
     * uid	string	用户id
     */
    fun user_info(uid : String){
        subscribe(service!!.user_info(uid),object : ResponseObserver<UserInfoDetlisDate>(getView()){
            override fun onSuccess(t: UserInfoDetlisDate) {
                view.user_info(t)
            }
        })
    }

    /**
     * 获取关注数据
     */
    fun getGuanFocus(role : Int,page : String){
        // role and page go straight into the request, and only onSuccess is handled here, which
        // forwards the data to view.getGuanFocus.
        subscribe(service!!.getGuanFocus(role,page),object : ResponseObserver<GuanZhuUserDate>(getView()){
            override fun onSuccess(t: GuanZhuUserDate) {
                view.getGuanFocus(t)
            }
        })
    }

}
