/*
 * Fills rows of item_bang_all_order_tui with pushed orders of type BangOrderList.Data.X. Unlike
 * QiuOrderTingAdapter, it formats each row by that item's own order_type. That type picks the type
 * label, the from/to address labels, the content prefix and the time format. The accept button
 * always shows jieshou, and a tap on it reports the row position to mOnItemClickListener. The
 * listener must be set before the first tap, or the !! throws.
 */
package com.selvolio.pinpin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView

import com.jakewharton.rxbinding3.view.clicks

import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.BangOrderList

import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder
import zentafen.utils.ext_addressTypeEndToString
import zentafen.utils.ext_addressTypeToString
import zentafen.utils.ext_tyoeToString
import zentafen.utils.ext_typeTimeToString

import java.util.concurrent.TimeUnit

/**
 * 推送订单的列表！！！！！
 */
class QiuTuiOrderAdapter(context: Context) : BaseRecyclerAdapter<BangOrderList.Data.X>(context) {

    /**
     * Every view lookup and data read is unwrapped with !!, so a missing id or a null data list
     * throws during binding.
     */
    @SuppressLint("CheckResult", "SetTextI18n")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        val mbangFenKm = holder.getView<TextView>(R.id.text1)
        val mbangFenTime = holder.getView<TextView>(R.id.text2)
        val mbangFenMoney = holder.getView<TextView>(R.id.text3)
        val mbangFenFrom = holder.getView<TextView>(R.id.text6)
        val mbangFenTo = holder.getView<TextView>(R.id.text7)
        val mbangFenFromAddArress = holder.getView<TextView>(R.id.text8)
        val mbangFenGotoAddArress = holder.getView<TextView>(R.id.text9)
        val mbangFenContent = holder.getView<TextView>(R.id.mTvContent)
        val mTvJieDan = holder.getView<TextView>(R.id.mTvJieDan)
        val mTvMyPoint = holder.getView<TextView>(R.id.mTvtype)
        mTvJieDan!!.text=context.resources.getString(R.string.jieshou)
        mTvMyPoint!!.ext_tyoeToString(data!![position].order_type)
        ext_addressTypeToString(mbangFenFromAddArress!!, data!![position].order_type)
        ext_addressTypeEndToString(mbangFenGotoAddArress!!, data!![position].order_type)
        mbangFenKm!!.text = data!![position].distance
        mbangFenMoney!!.text = data!![position].price
        mbangFenFrom!!.text = data!![position].start_address
        mbangFenTo!!.text = data!![position].end_address
        // Order types 3 and 4 get the beizhuz prefix, and every other type gets xuqiu. When
        // content is null, the wu string is appended in place of the content. For example, type 4
        // with content "abc" shows beizhuz followed by "abc", while type 1 with null content shows
        // xuqiu followed by wu.
        if (data!![position].content == null) {
            if (data!![position].order_type == 3 || data!![position].order_type == 4) {
               mbangFenContent!!.text =context.resources.getString(R.string.beizhuz) +
                    context.resources.getString(R.string.wu)
            } else {
               mbangFenContent!!.text =context.resources.getString(R.string.xuqiu) +
                    context.resources.getString(R.string.wu)
            }
        } else {
            if (data!![position].order_type == 3 || data!![position].order_type == 4) {
               mbangFenContent!!.text =context.resources.getString(R.string.beizhuz) + data!![position].content
            } else {
               mbangFenContent!!.text =context.resources.getString(R.string.xuqiu) + data!![position].content
            }
        }
        // This follows the same rule as the nearby list. "0" and "1" format start_time, and "2"
        // formats buxian. Here the order type comes from the item, and any other value leaves the
        // time text unchanged.
        when (data!![position].time_type) {
            "0" -> {
                mbangFenTime!!.ext_typeTimeToString(data!![position].order_type, data!![position].start_time)
            }
            "1" -> {
                mbangFenTime!!.ext_typeTimeToString(data!![position].order_type, data!![position].start_time)
            }
            "2" -> {
                mbangFenTime!!.ext_typeTimeToString(data!![position].order_type, context.resources.getString(R.string.buxian))
            }

        }
        // Clicks are throttled to the first one in each 300 ms. The listener receives the position
        // captured when this row was bound, not a position looked up at click time.
        mTvJieDan.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                mOnItemClickListener!!.onItemClick(position)
            }

    }

    /**
     * The ids looked up in bindView, such as mTvJieDan and mTvtype, must exist in this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_bang_all_order_tui
    }
}
