/*
 * Screen on BaseActivity that inflates activity_fen_si, pairs itself with a new FenSiPresenter as
 * its view, closes on a fanhui1 click and sets headTitle from a string resource.
 */
package com.selvolio.pinpin.ui.activity.me.fensi

import android.annotation.SuppressLint
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import kotlinx.android.synthetic.main.activity_fen_si.*
import zentafen.base.BaseActivity

/**
 * 功能描述 ：粉丝
 */
class FenSiActivity : BaseActivity<FenSiPresenter>(),FenSiView{


    override val contentResId: Int get() = R.layout.activity_fen_si

    override fun initPresenter() {
        presenter = FenSiPresenter()
        presenter.view=this
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // The subscription is not kept, which is why CheckResult is suppressed.
        fanhui1.clicks().subscribe{
            finish()
        }
        headTitle.setText(resources.getString(R.string.wodefensi))
    }
}
