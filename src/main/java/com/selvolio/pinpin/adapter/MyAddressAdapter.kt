/*
 * Lists saved addresses with the address line, phone, name and a checkbox. Two adapter-wide flags
 * control the checkbox. showCheckBox sets its visibility on every row, and checked sets its state
 * on every row. A change to a checkbox goes to mOnItemCheckListener with the address id, but only
 * while checked is false.
 */
package com.selvolio.pinpin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.MyAddressDate
import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder

class MyAddressAdapter(context: Context) : BaseRecyclerAdapter<MyAddressDate.Data.X>(context) {
    /**
     * Applies to all rows at their next bind.
     */
    var showCheckBox = false
    /**
     * Adapter-wide: it is copied into every row's checkbox and, while true, stops checkbox changes
     * from being reported.
     */
    var checked = false
    override fun getLayoutId(): Int = R.layout.item_my_address
    var mOnItemCheckListener: OnItemCheckListener? = null

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        val mTvAddress = holder.getView<TextView>(R.id.mTvAddress)
        val mTvPhone = holder.getView<TextView>(R.id.mTvPhone)
        val mTvUser = holder.getView<TextView>(R.id.mTvName)
        val mCbChecked = holder.getView<CheckBox>(R.id.mCbChecked)
        // Joins detailed and address with a space, detailed first.
        mTvAddress!!.text = data?.get(position)!!.detailed + " " + data?.get(position)!!.address
        mTvPhone!!.text = data!![position].mobile
        mTvUser!!.text = data!![position].name
        if (showCheckBox) {
            mCbChecked!!.visibility = View.VISIBLE
        } else {
            mCbChecked!!.visibility = View.GONE
        }
        mCbChecked.isChecked = checked
        // When checked is true the change is ignored. Otherwise both branches make the same call,
        // passing the row's id and the new state, and mOnItemCheckListener must already be set.
        mCbChecked.setOnCheckedChangeListener { _, isChecked ->
            run {
                if (checked) {
                    return@run
                } else {
                    if (isChecked) {
                        mOnItemCheckListener!!.onItemChecked(data!![position].id, isChecked)
                    } else {
                        mOnItemCheckListener!!.onItemChecked(data!![position].id, isChecked)
                    }
                }
            }
        }

    }

    /**
     * Receives the id of the address whose checkbox changed and its new checked state.
     */
    interface OnItemCheckListener {
        fun onItemChecked(id: Int, isChecked: Boolean)
    }

}
