/*
 * Binds search results from the base adapter's data list to name and address rows, and turns a tap
 * on a row into a callback carrying that row's result.
 */
package com.selvolio.pinpin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.SearchAddressDate
import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder

/**
 * The places an address search found; a tap hands the place to mOnItemCheckListener.
 */
class SearchAddressAdapter(context: Context) : BaseRecyclerAdapter<SearchAddressDate.Result>(context) {

    /**
     * Must be set before the user taps a row; the click handler dereferences it with !!.
     */
    var mOnItemCheckListener: OnItemCheckListener? = null

    interface OnItemCheckListener {
        fun onItemCheck(position: SearchAddressDate.Result)
    }

    @SuppressLint("CheckResult")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        holder.getView<TextView>(R.id.mTvName)!!.text = data!![position].name
        holder.getView<TextView>(R.id.mTvAddress)!!.text = data!![position].formatted_address
        // Taps on the row container arrive through RxBinding's clicks() stream.
        holder.getView<LinearLayout>(R.id.mLinZiti)!!.clicks().subscribe {
            // position is the one captured at bind time, so the listener receives the result that
            // row showed when it was bound.
            mOnItemCheckListener!!.onItemCheck(data!![position])
        }
    }

    override fun getLayoutId(): Int = R.layout.item_my_address
}
