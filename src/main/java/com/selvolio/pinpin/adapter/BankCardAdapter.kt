/*
 * Binds bank card items into rows that show the bank name and the last four digits of the card
 * number. The row whose id equals the selectedId given at construction shows a check mark. A tap
 * on a row's select area, throttled to one per 300 ms, goes to mOnItemClickListener11, which must
 * be set before any tap because it is dereferenced with !!.
 */
package com.selvolio.pinpin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.BankCardListDate
import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder
import java.util.concurrent.TimeUnit

class BankCardAdapter(context: Context, private val selectedId: Int) : BaseRecyclerAdapter<BankCardListDate.Data.X>(context) {
    var mOnItemClickListener11: OnCardSelectListener? = null

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {

        val mTvHaoMa = holder.getView<TextView>(R.id.mTvHaoMa)
        val mTvSelect = holder.getView<ImageView>(R.id.mTvSelect)
        val mLvSelect = holder.getView<LinearLayout>(R.id.mLvSelect)

        //显示卡号后四位
        val s = if (data!![position].bank_no.length > 4) {
            // For bank_no "6222020200001234" (16 characters), the substring runs from index 12 to
            // 16 and gives "1234"; numbers of four characters or fewer are shown whole.
            data!![position].bank_no.substring(data!![position].bank_no.length - 4, data!![position].bank_no.length)
        } else {
            data!![position].bank_no
        }
        mTvHaoMa!!.text = data!![position].bank_name + "  (" + s + ")"

        // selectedId is a constructor val, so tapping a card here does not move the check mark.
        if (selectedId == data!![position].id) {
            mTvSelect!!.visibility = View.VISIBLE
        } else {
            mTvSelect!!.visibility = View.GONE
        }

        // throttleFirst lets the first click through and drops further clicks for 300 ms, so a
        // double tap reports once.
        mLvSelect!!.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mOnItemClickListener11!!.onCardSelected(data!![position])
        }

    }

    override fun getLayoutId(): Int
        = R.layout.item_bank_card

    interface OnCardSelectListener {
        fun onCardSelected(card: BankCardListDate.Data.X)
    }
}
