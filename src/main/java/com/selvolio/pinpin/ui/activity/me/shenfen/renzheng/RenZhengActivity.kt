/*
 * Screen that shows two verification states and opens ShenFenActivity for whichever row is still
 * open. The presenter fetches user info on every onResume, and getInfo saves both flags to Setting
 * and sets each row's label, colour and arrow. The click handlers read back the label text that
 * getInfo set, so that text decides whether a row can be opened.
 */
package com.selvolio.pinpin.ui.activity.me.shenfen.renzheng

import android.annotation.SuppressLint
import android.view.View
import androidx.core.content.ContextCompat
import app.common.util.ActivityLauncher
import app.common.util.UiUtils
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.UserInfoDate
import com.selvolio.pinpin.ui.activity.me.shenfen.ShenFenActivity
import kotlinx.android.synthetic.main.activity_ren_zheng.*
import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.ext_tv_getString
import java.util.concurrent.TimeUnit

class RenZhengActivity : BaseActivity<RenZhengPresenter>(), RenZhengView {



    override fun initPresenter() {
        presenter = RenZhengPresenter()
        presenter.setView(this)
    }

    /**
     * Fetching here rather than once at creation refreshes both rows when the user comes back from
     * ShenFenActivity.
     */
    override fun onResume() {
        super.onResume()
        presenter.getInfo()
    }

    override val contentResId: Int get() {
        return R.layout.activity_ren_zheng
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        fanhui1.clicks().subscribe {
            finish()
        }
        headTitle.text = resources.getString(R.string.shenfenyanzheng)
        mRlChengaLange.clicks().throttleFirst(
            300,
            TimeUnit.MILLISECONDS
        )
            .subscribe {
                // The row opens only while its label is neither yiyanzheng nor shenhezhong. The
                // tag "1" or "2" tells ShenFenActivity which row started it.
                if (mTvJiaZhaoYanZheng.ext_tv_getString() != resources.getString(R.string.yiyanzheng) && mTvJiaZhaoYanZheng.ext_tv_getString() != resources.getString(R.string.shenhezhong)) {
                    ActivityLauncher.startActivityWithTag(this@RenZhengActivity, ShenFenActivity::class.java,"1")
                }
            }
        mRlChengaState.clicks().throttleFirst(
            300,
            TimeUnit.MILLISECONDS
        )
            .subscribe {
                if (mTvYanZheng.ext_tv_getString() != resources.getString(R.string.yiyanzheng) && mTvYanZheng.ext_tv_getString() != resources.getString(R.string.shenhezhong)) {
                    ActivityLauncher.startActivityWithTag(this@RenZhengActivity, ShenFenActivity::class.java,"2")
                }
            }
    }

    /**
     * When isSuccess is false nothing is saved or changed, so the labels set by the last
     * successful fetch stay on screen.
     */
    override fun getInfo(t: UserInfoDate) {
        if (t.isSuccess) {
            Setting.saveInt("is_identified", t.data.is_identified)
            Setting.saveInt("is_idcard_auth", t.data.is_idcard_auth)
            mTvJiaZhaoYanZheng.text=UiUtils.getAuditStatusText(t.data.is_identified)
            mTvYanZheng.text=UiUtils.getAuditStatusText(t.data.is_idcard_auth)
            // Colour and arrow use different tests. With is_identified 0 the label gets the main
            // colour and mVVgo1 is visible. With 1 the label is grey and the arrow is invisible.
            // With 2 the label is grey but the arrow stays visible.
            if (t.data.is_identified==0) {
                mTvJiaZhaoYanZheng.setTextColor(ContextCompat.getColor(this,R.color.main))
            } else {
                mTvJiaZhaoYanZheng.setTextColor(ContextCompat.getColor(this,R.color.color_999999))
            }
            if (t.data.is_idcard_auth==0) {
                mTvYanZheng.setTextColor(ContextCompat.getColor(this,R.color.main))
            } else {
                mTvYanZheng.setTextColor(ContextCompat.getColor(this,R.color.color_999999))
            }
            if (t.data.is_identified==1) {
                mVVgo1.visibility = View.INVISIBLE
            } else {
                mVVgo1.visibility = View.VISIBLE
            }
            // mVVgo is hidden only when is_idcard_auth is exactly 1.
            if (t.data.is_idcard_auth==1) {
                mVVgo.visibility = View.INVISIBLE
            } else {
                mVVgo.visibility = View.VISIBLE
            }
        }
    }
}
