/*
 * Screen that reads a new password from one text field and passes it, with the launching Intent's
 * "type" extra, to NewPwdPresenter. The presenter answers through changePwd, which toasts the
 * returned message and closes the screen only on success.
 */
package com.selvolio.pinpin.ui.activity.me.setting.new_pwd

import android.annotation.SuppressLint
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.MvpBlankPojo
import kotlinx.android.synthetic.main.activity_new_pwd.*
import zentafen.base.BaseActivity
import zentafen.utils.ext_et_getString
import org.jetbrains.anko.toast
import java.util.concurrent.TimeUnit

class NewPwdActivity : BaseActivity<NewPwdPresenter>(), NewPwdView {

    override fun initPresenter() {
        presenter = NewPwdPresenter()
        presenter.setView(this)
    }

    override val contentResId: Int get() {
        return R.layout.activity_new_pwd
    }

    /**
     * The message is toasted on failure too, and the screen then stays open so the user can retry.
     */
    override fun changePwd(t: MvpBlankPojo) {
        toast(t.msg)
        if (t.isSuccess) {
            finish()
        }
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        fanhui1.clicks().subscribe {
            finish()
        }
        headTitle.text = resources.getString(R.string.xiugaimima)

        // throttleFirst lets the first click through and drops any others in the next 300 ms, so a
        // double tap sends one request.
        mBtnQueRen.clicks().throttleFirst(
            300,
            TimeUnit.MILLISECONDS
        )
            .subscribe {
                val pwd = mEtPwd.ext_et_getString()
                // isBlank also rejects input made only of whitespace.
                if (pwd.isBlank()) {
                    toast(resources.getString(R.string.qingshuruxinmima))
                    return@subscribe
                } else {
                    // getStringExtra gives null when the Intent has no "type" extra, and that null
                    // is passed on unchanged.
                    presenter.changePwd(pwd, intent.getStringExtra("type"))
                }
            }
    }
}
