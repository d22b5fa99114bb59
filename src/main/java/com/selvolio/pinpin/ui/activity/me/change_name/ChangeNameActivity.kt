/*
 * Lets the user edit a first name and a last name, each with a clear icon that empties its field.
 * Confirming checks that both are non-blank, packs them into a map keyed first_name and last_name,
 * and passes the map to the presenter. setInfo receives the result, shows its message and closes
 * the screen on success.
 */
package com.selvolio.pinpin.ui.activity.me.change_name

import android.annotation.SuppressLint
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.jakewharton.rxbinding3.view.clicks
import com.google.android.material.button.MaterialButton
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.MvpBlankPojo
import java.util.concurrent.TimeUnit
import zentafen.base.BaseActivity
import zentafen.utils.ext_et_getString

class ChangeNameActivity : BaseActivity<ChangeNamePresenter>(), ChangeNameView {
    /**
     * The message is shown before the success check, so it appears for success and failure alike.
     */
    override fun setInfo(pojo: MvpBlankPojo) {
        Toast.makeText(this, pojo.msg, Toast.LENGTH_SHORT).show()
        if (pojo.isSuccess) {
            finish()
        }
    }

    override fun initPresenter() {
        presenter = ChangeNamePresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        val fanhui1 = findViewById<LinearLayout>(R.id.fanhui1)
        // The back row closes the screen without sending anything.
        fanhui1.clicks().subscribe {
            finish()
        }

        val mIvQingChu1 = findViewById<ImageView>(R.id.mIvQingChu1)
        mIvQingChu1.clicks().subscribe {
            findViewById<EditText>(R.id.mEtName1).setText("")
        }

        val mIvQingChu2 = findViewById<ImageView>(R.id.mIvQingChu2)
        mIvQingChu2.clicks().subscribe {
            findViewById<EditText>(R.id.mEtName2).setText("")
        }

        // throttleFirst keeps one confirm per 300 ms window, so a double tap sends one request.
        findViewById<MaterialButton>(R.id.mBtnQueDing).clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            val first_name = findViewById<EditText>(R.id.mEtName1).ext_et_getString()
            val last_name = findViewById<EditText>(R.id.mEtName2).ext_et_getString()
            // A blank field in either box shows the same name prompt and stops the submit, and the
            // first name is checked first.
            if (first_name.isBlank()) {
                Toast.makeText(this, this.resources.getString(R.string.qingshuruxingming), Toast.LENGTH_SHORT).show()
                return@subscribe
            }
            if (last_name.isBlank()) {
                Toast.makeText(this, this.resources.getString(R.string.qingshuruxingming), Toast.LENGTH_SHORT).show()
                return@subscribe
            }
            val map = mapOf("first_name" to first_name, "last_name" to last_name)
            presenter.changeName(map)
        }
    }

    override val contentResId: Int get() = R.layout.activity_change_name
}
