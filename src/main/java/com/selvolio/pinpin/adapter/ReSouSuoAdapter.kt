/*
 * Shows the content of each JuBaoDate.Data in the single text view of item_re_sousuo. Tapping that
 * text reports the row position to mOnItemClickListener, which must be set beforehand, or the !!
 * throws.
 */
package com.selvolio.pinpin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView

import com.jakewharton.rxbinding3.view.clicks

import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.JuBaoDate

import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder

/**
 * 举报的适配器
 */
class ReSouSuoAdapter(context: Context, type: Int) :
    BaseRecyclerAdapter<JuBaoDate.Data>(context) {

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        val mMine_tuichudenglu = holder.getView<TextView>(R.id.mMine_tuichudenglu)
        mMine_tuichudenglu!!.text = data!![position].content
        // This click stream has no throttle, unlike the other two adapters, so every tap,
        // including rapid repeats, reaches the listener.
        mMine_tuichudenglu.clicks()
            .subscribe {
                mOnItemClickListener!!.onItemClick(position)
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_re_sousuo
    }

}
