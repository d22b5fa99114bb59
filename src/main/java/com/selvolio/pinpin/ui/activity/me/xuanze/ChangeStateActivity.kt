/*
 * Shows a screen with a back button and two rows, and opens StateActivity when the second row is
 * tapped. Clicks on both rows go through RxBinding click streams. initPresenter links a new
 * ChangeStatePresenter to this activity as its view.
 */
package com.selvolio.pinpin.ui.activity.me.xuanze

import android.annotation.SuppressLint
import android.content.Intent
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.activity.me.xuanze.state.StateActivity
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_change_state.*
import zentafen.base.BaseActivity

class ChangeStateActivity : BaseActivity<ChangeStatePresenter>(),
    ChangeStateView {
    
    override val contentResId: Int get() {
        return R.layout.activity_change_state;
    }

    override fun initPresenter() {
        presenter=ChangeStatePresenter()
        presenter.view=this
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        fanhui1.clicks().subscribe {
            finish()

        }
        headTitle.text=resources.getString(R.string.yuyanandstate)
        mRlChengaLange.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // clicks on this row trigger no action
            }
        // throttleFirst lets the first click through and drops any others within 300 ms, so a
        // quick double tap opens StateActivity only once.
        mRlChengaState.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                startActivity(Intent(this@ChangeStateActivity,StateActivity::class.java))
            }
    }

}
