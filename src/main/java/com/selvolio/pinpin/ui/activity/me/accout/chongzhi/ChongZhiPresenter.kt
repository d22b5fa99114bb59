/*
 * Fetches the top-up rule text and sends a top-up request. Each answer is passed to its own view
 * method.
 */
package com.selvolio.pinpin.ui.activity.me.accout.chongzhi

import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.PayDate
import zentafen.app.ApiService
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver
import zentafen.rx.ResponseObserverFalse

class ChongZhiPresenter : BasePresenter<ChongZhiView>() {
    /**
     * This stays null until initService runs, and both requests use !!.
     */
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /**
     * 充值规则 chongzhiRule
     */
    fun loadRuleText() {
        // This request uses ResponseObserverFalse, while recharge uses ResponseObserver. The rule
        // text arrives as an MvpBlankPojo.
        subscribe(service!!.chongzhiRule(), object : ResponseObserverFalse<MvpBlankPojo>(view) {
            override fun onSuccess(pojo: MvpBlankPojo) {
                view.showRuleText(pojo)
            }
        })
    }

    /**
     * 充值 recharge；payType wxpay.app, alipay.app, pxpay.app
     */
    fun recharge(money: String, payType: String) {
        // money is sent as the string given, with no parsing or range check. payType must be one
        // of the listed values, and it is not checked here either.
        subscribe(service!!.recharge(money, payType), object : ResponseObserver<PayDate>(view) {
            override fun onSuccess(date: PayDate) {
                view.recharge(date)
            }
        })
    }
}
