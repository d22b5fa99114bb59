/*
 * Shows a bank card passed in the launching intent under "date", lets the user edit its fields,
 * and sends either an edit or a delete request for that card through ChangeBankPresenter. The
 * card's id is copied into cardId in initView, and both requests read it from there. The header's
 * tab button opens a bottom popup whose confirm button sends the delete. The submit button first
 * checks the name, bank name and account number. The presenter answers through getAddBank or
 * getDelectBank, which close the screen only on success and toast the server message either way.
 */
package com.selvolio.pinpin.ui.activity.me.accout.change_bank

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding3.view.clicks

import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.BankCardListDate
import com.selvolio.pinpin.bean.MvpBlankPojo

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_change_bank.*

import zentafen.base.BaseActivity
import zentafen.utils.ext_et_getString

/**
 * describe 修改银行卡
 */
class ChangeBankActivity : BaseActivity<ChangeBankPresenter>(), ChangeBankView {
    override val contentResId: Int
        get() = R.layout.activity_change_bank

    override fun initPresenter() {
        presenter = ChangeBankPresenter()
        presenter?.setView(this)
    }

    private var mPopupWindow: PopupWindow? = null
    private var mPopupView: View? = null

    @SuppressLint("CheckResult")
    override fun initView() {
        fanhui1.clicks().subscribe {
            finish()
        }
        headTitle.text = resources.getString(R.string.xiugaiyinhangka)
        tabIcon.setText(resources.getString(R.string.jiechubangding))
        tabIcon.setTextColor(ContextCompat.getColor(this, R.color.main))
        // The non-null cast throws if the extra is absent or of another type, so whoever starts
        // this screen must supply a BankCardListDate.Data.X under "date".
        var intent = intent.getSerializableExtra("date") as BankCardListDate.Data.X
        mTvName.setText(intent.name)
        mTvBankName.setText(intent.bank_name)
        mTvBankNo.setText(intent.bank_no)
        mTvReference.setText(intent.reference)
        cardId=intent.id



        // throttleFirst keeps only the first click in each 300 ms window, so a quick double tap
        // opens one popup rather than two stacked ones.
        tabIcon.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                showPopup1(Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, R.style.BottomAnimation)
            }
        mBtTuiChu.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {

                var nameStr = mTvName.ext_et_getString()
                var bankNameStr = mTvBankName.ext_et_getString()
                var bankNoStr = mTvBankNo.ext_et_getString()
                var referenceStr = mTvReference.ext_et_getString()
                // The checks run in order: name, bank name, then account number. The first blank
                // field shows its toast and returns from the lambda, so no request is sent. The
                // reference field is not required.
                if (nameStr.isBlank()) {
                    Toast.makeText(this, resources.getString(R.string.qingshuruxingming), Toast.LENGTH_SHORT).show()
                    return@subscribe
                }
                if (bankNameStr.isBlank()) {
                    Toast.makeText(this, resources.getString(R.string.qingshuruyinhangmingcheng), Toast.LENGTH_SHORT).show()
                    return@subscribe
                }
                if (bankNoStr.isBlank()) {
                    Toast.makeText(this, resources.getString(R.string.qingshuruyinhangzhanghao), Toast.LENGTH_SHORT).show()
                    return@subscribe
                }

                if (referenceStr.isBlank()) {

                }

                // presenter!! throws if initPresenter has not assigned a presenter before this
                // click.
                presenter!!.putEditCard(nameStr, bankNameStr, bankNoStr, referenceStr, cardId)
            }

    }
    var sex: Int = -1

    @SuppressLint("CheckResult")
    private fun showPopup1(gravity: Int, width: Int, height: Int, animationStyle: Int) {
        // Every call inflates a new view and builds a new PopupWindow, replacing the earlier
        // references.
        mPopupView =
             LayoutInflater.from(this).inflate(R.layout.popup_delect_bank, null)
        mPopupWindow = PopupWindow(mPopupView, width, height)

        var mTvFinsh = mPopupView!!.findViewById(R.id.mTvFinsh) as TextView

        var mBtnQueDing = mPopupView!!.findViewById(R.id.mTvDelect) as TextView

        // Dismissing first runs the dismiss listener, which restores the alpha before the delete
        // request for cardId is sent.
        mBtnQueDing.clicks().subscribe {
            mPopupWindow!!.dismiss()
            presenter?.getDelectBank(cardId)

        }

        mTvFinsh.clicks().subscribe {
            mPopupWindow!!.dismiss()
        }

        // Being focusable with a non-null background lets an outside touch or the back key dismiss
        // the popup, which also runs the dismiss listener.
        mPopupWindow!!.isOutsideTouchable = true

        mPopupWindow!!.isFocusable = true

        mPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        mPopupWindow!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED

        mPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        mPopupWindow!!.isClippingEnabled = false
        mPopupWindow!!.animationStyle = animationStyle


        // The popup is anchored to the decor view at offset 0,0, so gravity alone sets its place,
        // here Gravity.BOTTOM at full width.
        mPopupWindow!!.showAtLocation(window.decorView, gravity, 0, 0)
        backgroundAlpha1(0.5f)

        mPopupWindow!!.setOnDismissListener {
            backgroundAlpha1(1f)
        }
    }

    var cardId: Int = -1
    /**
     * This handles the result of putEditCard from the submit button.
     */
    override fun getAddBank(t: MvpBlankPojo) {
        if (t.isSuccess) {
            finish()
        }
        Toast.makeText(this, t.msg, Toast.LENGTH_SHORT).show()
    }

    override fun getDelectBank(t: MvpBlankPojo) {
        if (t.isSuccess) {
            finish()
        }
        Toast.makeText(this, t.msg, Toast.LENGTH_SHORT).show()
    }


}
