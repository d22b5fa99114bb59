/*
 * Lets the user type a personal signature and returns it to the caller. The title-bar text button
 * serves as the done action. Blank input shows a toast and keeps the screen open. Otherwise the
 * text goes back under "content" with result code 200. A text-change listener keeps a counter of
 * remaining characters out of 30.
 */
package com.selvolio.pinpin.ui.activity.shequ.qianming

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.afterTextChangeEvents
import com.selvolio.pinpin.R
import kotlinx.android.synthetic.main.activity_qian_ming.*
import zentafen.base.BaseActivity
import zentafen.utils.ext_et_getString

class QianMingActivity : BaseActivity<QianMingPresenter>(), QianMingView {
    override fun initPresenter() {
        presenter = QianMingPresenter()
        presenter.setView(this)
    }


    override val contentResId: Int
        get() = R.layout.activity_qian_ming

    @SuppressLint("CheckResult")
    override fun initView() {
        fanhui1.clicks().subscribe {
            finish()
        }

        headTitle.text = resources.getString(R.string.gexingmiaoshu)
        tabIcon.setTextColor(ContextCompat.getColor(this, R.color.main))
        tabIcon.text = resources.getString(R.string.wancheng)
        tabIcon.clicks().subscribe {
            val content = mEtContent.ext_et_getString()
            // isBlank also treats whitespace-only input such as three spaces as empty, so it
            // triggers the toast.
            if (content.isBlank()) {
                Toast.makeText(this, resources.getString(R.string.qingshurugexingqianming), Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent()
                intent.putExtra("content", content)
                setResult(200, intent)
                finish()
            }

        }

        // show how many of the 30 characters are left
        mEtContent.afterTextChangeEvents().subscribe {
            if (it.editable != null) {
                // For example, 12 typed characters show 18, and an empty field shows 30.
                mTvCount.text = (30 - it.editable!!.length).toString()
            } else {
                // A missing editable counts as an empty field.
                mTvCount.text = "30"
            }

        }
    }
}
