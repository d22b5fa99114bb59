/*
 * Shows a screen whose header title comes from a string resource and whose back control finishes
 * the activity. initPresenter creates a HuoZanPresenter and hands it this activity as its view.
 */
package com.selvolio.pinpin.ui.activity.me.huozan

import android.annotation.SuppressLint

import com.jakewharton.rxbinding3.view.clicks

import com.selvolio.pinpin.R

import kotlinx.android.synthetic.main.activity_huo_zan.*

import zentafen.base.BaseActivity

class HuoZanActivity : BaseActivity<HuoZanPresenter>() , HuoZanView {
    override val contentResId: Int get() = R.layout.activity_huo_zan

    override fun initPresenter() {
        presenter = HuoZanPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        fanhui1.clicks().subscribe { finish() }
        headTitle.text=resources.getString(R.string.sheizanguowo)
    }

}
