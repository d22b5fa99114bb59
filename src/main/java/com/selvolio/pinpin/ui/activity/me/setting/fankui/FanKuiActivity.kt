/*
 * Checks two text fields on this screen and sends them through the presenter, then shows the
 * presenter's reply. initPresenter creates the presenter and attaches this activity as its view.
 * initView wires the click and text-change streams. The presenter answers by calling fanKui with
 * an MvpBlankPojo: its msg is always toasted, and when isSuccess is true both fields are cleared.
 */
package com.selvolio.pinpin.ui.activity.me.setting.fankui

import android.annotation.SuppressLint
import android.widget.Toast
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.afterTextChangeEvents
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.MvpBlankPojo
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_fan_kui.*
import zentafen.base.BaseActivity
import zentafen.utils.ext_et_getString

// 意见反馈
class FanKuiActivity : BaseActivity<FanKuiPresenter>(),
    FanKuiView {

    override fun initPresenter() {
        presenter = FanKuiPresenter().also { it.setView(this) }
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun initView() {
        fanhui1.clicks().subscribe { finish() }

        headTitle.text = resources.getString(R.string.yijianfankui)

        // Shows the current length against 300, so 12 characters gives "12/300". A null editable
        // shows "0/300". This counter only reports the length and does not enforce the limit.
        mEtContent.afterTextChangeEvents().subscribe {
            if (it.editable != null) {
                mTvCount.text = "${it.editable!!.length}/300"
            } else {
                mTvCount.text = "0/300"
            }
        }
        mBtnQueDing.clicks().throttleFirst(
            300,
            TimeUnit.MILLISECONDS
        ) //在一定时间内的重复操作不再执行,达到防止重复方法的点击
            .subscribe {
                val fankui = mEtContent.ext_et_getString()
                val lianxi = mEtLianXi.ext_et_getString()
                // Content is checked before contact, so if both are blank only the content prompt
                // appears. isBlank also rejects input made only of whitespace.
                when {
                    fankui.isBlank() -> Toast.makeText(this, resources.getString(R.string.qingshurufankuineirong), Toast.LENGTH_SHORT).show()
                    lianxi.isBlank() -> Toast.makeText(this, resources.getString(R.string.qingshurulianxifangshi), Toast.LENGTH_SHORT).show()
                    else -> {

                        // The contact value goes first and the content second, in that order.
                        presenter.fanKui(lianxi,fankui)
                    }
                }
            }
    }

    override fun fanKui(pojo: MvpBlankPojo) {
        Toast.makeText(this, pojo.msg, Toast.LENGTH_SHORT).show()
        // On failure the typed text is kept so the user can submit again.
        if (pojo.isSuccess) {
            mEtContent.setText("")
            mEtLianXi.setText("")
        }
    }

    override val contentResId: Int get() {
        return R.layout.activity_fan_kui
    }
}
