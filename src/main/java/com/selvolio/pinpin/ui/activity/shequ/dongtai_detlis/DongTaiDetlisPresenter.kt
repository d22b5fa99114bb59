/*
 * Sends the network calls for a dynamic's detail screen: loading the detail, following, deleting,
 * reporting, fetching report reasons and liking. Each method passes an ApiService call to the base
 * subscribe with a ResponseObserver tied to the view, and on success hands the parsed response to
 * the matching view callback. Only the success path is handled here. initService must run before
 * any request.
 */
package com.selvolio.pinpin.ui.activity.shequ.dongtai_detlis

import com.selvolio.pinpin.bean.DianZanDate
import com.selvolio.pinpin.bean.DongTaiDetlisDate
import com.selvolio.pinpin.bean.GuanZhuUserDate
import com.selvolio.pinpin.bean.JuBaoDate
import com.selvolio.pinpin.bean.MvpBlankPojo

import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver

class DongTaiDetlisPresenter:BasePresenter<DongTaiDetlisView>() {
    /**
     * Stays null until initService runs; every request dereferences it with !!, so a call made
     * earlier throws NullPointerException.
     */
    var service:ApiService?=null
    override fun initService() {
        service=getService(ApiService::class.java)
    }


    /**
     * The map is passed through unchanged as the request parameters.
     */
    fun dynamic_detail(map: Map<String, String>){
        subscribe(service!!.dynamic_detail(map), object : ResponseObserver<DongTaiDetlisDate>(view){
            override fun onSuccess(t: DongTaiDetlisDate) {
                view.dynamic_detail(t)
            }
        })


    }


    fun getGuanFocus(role:Int,page:String){
        subscribe(service!!.getGuanFocus(role,page), object : ResponseObserver<GuanZhuUserDate>(view){
            override fun onSuccess(t: GuanZhuUserDate) {
                view.getGuanFocus(t)
            }
        })


    }

//    删除
    fun getDel(role:Int){
        subscribe(service!!.getDel(role), object : ResponseObserver<MvpBlankPojo>(view){
            override fun onSuccess(t: MvpBlankPojo) {
                view.onDeleteResult(t)
            }
        })


    }

//    举报
    fun getJuBao(role:Int,page:String){
        subscribe(service!!.getJuBao(role,page), object : ResponseObserver<MvpBlankPojo>(view){
            override fun onSuccess(t: MvpBlankPojo) {
                view.onReportResult(t)
            }
        })


    }

//    举报原因
    fun getJunBao(){
        // Takes no arguments and forwards the JuBaoDate list to the view, unlike getJuBao, which
        // submits a report and gets back an empty payload.
        subscribe(service!!.getjubao(), object : ResponseObserver<JuBaoDate>(view){
            override fun onSuccess(t: JuBaoDate) {
                view.getJunBao(t)
            }
        })


    }

    // 点赞
    fun getDynamicLike(role: Int,page:String){
        subscribe(service!!.getDynamicLike(role,page), object : ResponseObserver<DianZanDate>(view){
            override fun onSuccess(t: DianZanDate) {
                view.getDynamicLike(t)
            }
        })
    }


}
