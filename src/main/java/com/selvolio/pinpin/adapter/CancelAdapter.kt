/*
 * Shows cancellation reasons as check boxes with at most one selected, tracked by
 * selectedPosition, where -1 means none. Tapping an unselected reason stores it, rebinds every row
 * and reports its cancel_type. Tapping the selected one clears it and reports -1.
 */
package com.selvolio.pinpin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.CheckBox
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.CancelYuanYinDate
import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder

class CancelAdapter(context: Context) : BaseRecyclerAdapter<CancelYuanYinDate.Data.X>(context) {
    var selectedPosition: Int = -1
    @SuppressLint("CheckResult")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {

        val mTvReason = holder.getView<CheckBox>(R.id.mTvReason)

        mTvReason!!.text = data!![position].cancelinformation
        // The checked state is rebuilt from selectedPosition on each bind, so recycled rows don't
        // keep an old check.
        mTvReason.isChecked = position == selectedPosition

        mTvReason.clicks().subscribe {
            if (selectedPosition != position) {
                selectedPosition = position
                notifyDataSetChanged()
                mOnItemClickListener!!.onItemClick(data!![position].cancel_type)
            } else {
                // There is no rebind here, because the CheckBox has already toggled itself off
                // when clicked.
                selectedPosition = -1
                mOnItemClickListener!!.onItemClick(-1)
            }
        }

    }

    override fun getLayoutId(): Int
        = R.layout.item_cancel_list
}
