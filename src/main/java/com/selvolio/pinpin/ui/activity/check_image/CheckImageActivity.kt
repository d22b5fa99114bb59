package com.selvolio.pinpin.ui.activity.check_image

import android.annotation.SuppressLint

import app.common.util.ActivityLauncher

import com.jakewharton.rxbinding3.view.clicks

import com.selvolio.pinpin.R

import kotlinx.android.synthetic.main.activity_check_image.*

import zentafen.base.BaseActivity
import zentafen.utils.ext_glide_ImageView_fang

class CheckImageActivity : BaseActivity<CheckImagePresenter>(), CheckImageView {

    override val contentResId: Int get() = R.layout.activity_check_image

    override fun initPresenter() {
        presenter = CheckImagePresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        fanhui1.clicks().subscribe({
            finish()
        })
        headTitle.text = resources.getString(R.string.chakanyuantu)
        // The `!!` throws if the launching intent lacks a string extra under
        // ActivityLauncher.firstTagKey, so callers must always pass the image URL there.
        val str = intent.getStringExtra(ActivityLauncher.firstTagKey)!!

        mTvTuPian.ext_glide_ImageView_fang(this, str)

    }
}
