/*
 * Shows a withdrawal form with the balance given at construction, a warning when the typed amount
 * exceeds it and, for withdrawType 0, a bank card picker. initView binds a new TiXianPresenter,
 * requests hint text and wires the input and click streams. The card id lives in select, written
 * by onActivityResult and read by the submit handler, which calls cashwithdrawal with it or
 * cashtomoney without it. Both submit callbacks toast the server message and finish the host
 * activity only on success.
 */
package com.selvolio.pinpin.ui.fragment.tixian

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.common.util.ActivityLauncher
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding3.widget.textChangeEvents
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.ui.activity.me.accout.bank_card.BankCardListActivity
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_ti_xian.*
import zentafen.app.Setting
import zentafen.base.BaseFragment
import zentafen.utils.ext_et_getString
import zentafen.utils.ext_toast
import java.util.concurrent.TimeUnit

class TiXianFragment() : BaseFragment<TiXianPresenter>(), TiXianView {
    var withdrawType: Int = 0
    /**
     * Chosen bank card id; -2 means none, which blocks submission for withdrawType 0 and is also
     * what onActivityResult stores when the result lacks an id.
     */
    var select: Int = -2
    var money: Double = 0.0

    constructor(
            withdrawType: Int,
            money:String
    ) : this() {
        this.withdrawType = withdrawType
        this.money = money.toDouble()
        // Saved so initView can restore both values after the system re-creates the fragment.
        arguments = Bundle().apply { putInt("withdrawType", withdrawType); putDouble("money", this@TiXianFragment.money) }
    }

    /**
     * Answers the tishi() request from initView; on success the server text replaces the formatted
     * rule text, on failure that text stays.
     */
    override fun tishiSuccess(pojo: MvpBlankPojo) {
        if (pojo.isSuccess) {
            mTvTiShiDetlis?.let {
                it.text = "${pojo.data}"
            }
        }
    }
    @SuppressLint("CheckResult", "SetTextI18n")
    override fun initView() {
        // A fragment the system re-creates comes back through the no-argument constructor.
        arguments?.let { withdrawType = it.getInt("withdrawType"); money = it.getDouble("money") }
        // The presenter must exist before tishi() and before the click handlers below call it.
        mPresenter = TiXianPresenter()
        mPresenter.setView(this)
        mPresenter.tishi()
        mTvaa.text = Setting.loadString("symbol")
        // When withdrawType is 0 a bank card must be chosen; otherwise the bank card row is hidden.
        if (withdrawType == 0) {
            mLvSelectYinHangKa.visibility = View.VISIBLE
            mTvType.visibility = View.GONE
            mTvTiShiDetlis.visibility = View.VISIBLE
            mTvTiShiDetlis.text= String.format(resources.getString(R.string.tixianguizemiaoshu),Setting.loadString("symbol"))

        } else {
            mLvSelectYinHangKa.visibility = View.GONE
            mTvType.visibility = View.VISIBLE
            mTvTiShiDetlis.visibility = View.GONE
        }
        mTvMoney.text = resources.getString(R.string.keyongyue) + " " + Setting.loadString("symbol")+" "+money
        mEtMoney.textChangeEvents()
            .subscribe(object : Consumer<TextViewTextChangeEvent> {
                override fun accept(u: TextViewTextChangeEvent) {
                    val str = u.text.toString()
                    // Empty or unparseable text counts as 0.0 and hides the warning; with a
                    // balance of 50.0, typing 60 shows it and typing 50 does not.
                    if (u.text.length > 0 && money < (u.view.text.toString().toDoubleOrNull() ?: 0.0)) {
                        mTvTiShi.visibility = View.VISIBLE
                    } else {
                        mTvTiShi.visibility = View.GONE
                    }
                }
            })


        // throttleFirst keeps only the first tap in each 300 ms window, so a double tap opens the
        // picker once; the current select goes along as its input.
        mLvSelectYinHangKa.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Unit> {
                override fun accept(i: Unit) {
                    ActivityLauncher.startFragmentForResultWithInt(
                        this@TiXianFragment,
                        baseActivity!!,
                        BankCardListActivity::class.java,
                        select,
                        1000
                    )
                }
            })

        mBtTuiChu.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Unit> {
                override fun accept(i: Unit) {
                    // This local text shadows the balance field and is sent to the presenter as
                    // typed.
                    val money=mEtMoney.ext_et_getString()
                    if(money.isBlank()){
                        ext_toast(resources.getString(R.string.qingshurutixianjine))
                        return
                    }
                    if (withdrawType == 0) {
                        if(select==-2){
                            ext_toast(resources.getString(R.string.qingxuanzeyinhangka))
                            return
                        }
                        mPresenter.cashwithdrawal(money,select)
                    }
                    else{
                        mPresenter.cashtomoney(money)
                    }
                }
            })


    }

    /**
     * The message is shown whatever the outcome; the screen closes only on success so a failed
     * request can be retried.
     */
    override fun cashtomoneySuccess(pojo: MvpBlankPojo) {
        ext_toast(pojo.msg)
        if(pojo.isSuccess){
            baseActivity!!.finish()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is used as both request and result code of the bank card selection
        when (requestCode) {
            1000 -> {
                when (resultCode) {
                    1000 -> {
                        if(null!=data){
                            // A missing id falls back to -2, leaving submission blocked; the name
                            // is shown as given.
                            select=data.getIntExtra("id",-2);
                            mTvBankName.text=data.getStringExtra("name")
                        }
                    }
                }
            }
        }
    }

    /**
     * Result of cashwithdrawal, handled the same way as cashtomoneySuccess.
     */
    override fun cashwithdrawalSuccess(pojo: MvpBlankPojo) {
        ext_toast(pojo.msg)
        if(pojo.isSuccess){
            baseActivity!!.finish()
        }
    }

    override fun getCreateView(): Int {
        return R.layout.fragment_ti_xian
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
