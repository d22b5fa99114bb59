/*
 * Collects a name, bank name, account number and an optional reference, and hands them to the
 * presenter to bind a bank card. The form is checked on the submit tap. The result returns through
 * getAddBank, which shows the server message and closes the screen only on success.
 */
package com.selvolio.pinpin.ui.activity.me.accout.add_bank_card

import android.annotation.SuppressLint
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.jakewharton.rxbinding3.view.clicks

import com.google.android.material.button.MaterialButton
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.MvpBlankPojo

import io.reactivex.functions.Consumer

import zentafen.base.BaseActivity
import zentafen.utils.ext_et_getString

import java.util.concurrent.TimeUnit

class AddBankCardActivity : BaseActivity<AddBankCardPresenter>(),
    AddBankCardView {
    override val contentResId: Int
        get() {
            return R.layout.activity_add_bank_card
        }

    override fun initPresenter() {
        presenter = AddBankCardPresenter()
        presenter?.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        findViewById<LinearLayout>(R.id.fanhui1).clicks().subscribe(object : Consumer<Unit> {
            override fun accept(i: Unit?) {
                finish()
            }

        })
        findViewById<TextView>(R.id.headTitle).setText(getResources().getString(R.string.bangdingyinhangka))
        // throttleFirst keeps only the first tap in each 300 ms window, so a double tap does not
        // send the form twice.
        findViewById<MaterialButton>(R.id.mBtTuiChu).clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(object  : Consumer<Unit>{
            override fun accept(t: Unit?) {
                val name = findViewById<EditText>(R.id.mTvName).ext_et_getString()
                val bankName = findViewById<EditText>(R.id.mTvBankName).ext_et_getString()
                val bankNO = findViewById<EditText>(R.id.mTvBankNo).ext_et_getString()
                val mTvReference = findViewById<EditText>(R.id.mTvReference).ext_et_getString()
                // Checks run in order: name, bank name, account number. The first blank one shows
                // its message and ends this tap, so only one toast appears. Whitespace-only input
                // counts as blank.
                if (name.isBlank()){
                    Toast.makeText(this@AddBankCardActivity,resources.getString(R.string.qingshuruxingming),Toast.LENGTH_SHORT).show()
                    return
                }
                if (bankName.isBlank()){
                    Toast.makeText(this@AddBankCardActivity,resources.getString(R.string.qingshuruyinhangmingcheng),Toast.LENGTH_SHORT).show()
                    return
                }
                if (bankNO.isBlank()){
                    Toast.makeText(this@AddBankCardActivity,resources.getString(R.string.qingshuruyinhangzhanghao),Toast.LENGTH_SHORT).show()
                    return
                }
                // The reference field is optional
                if (mTvReference.isBlank()){

                }

                // The fields reach the presenter in this order, and the reference may be blank.
                presenter?.a(name,bankName,bankNO,mTvReference)

            }

        })
    }

    override fun getAddBank(t: MvpBlankPojo) {
        Toast.makeText(this,t.msg,Toast.LENGTH_SHORT).show()
        // The message is shown for both outcomes; only a success closes the screen.
        if (t.isSuccess){
            finish()
        }
    }

}
