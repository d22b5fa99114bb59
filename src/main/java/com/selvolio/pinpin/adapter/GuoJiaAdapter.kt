/*
 * Shows a list of countries in which one row carries a visible tick. selectedPosition starts at
 * -1. While it stays -1, the first bound row whose name equals selectedName becomes the selected
 * row. A click on another row shows its tick at once, moves selectedPosition and redraws the
 * previous row so its tick hides. The selected position then goes to mOnItemClickListener.
 */
package com.selvolio.pinpin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.SelectStateDate
import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder

class GuoJiaAdapter(context: Context, private val selectedName: String) : BaseRecyclerAdapter<SelectStateDate.Data.Country>(context) {
    /**
     * -1 means no selection; once any position is stored, name matching stops for good.
     */
    var selectedPosition = -1

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        val mIvState = holder.getView<ImageView>(R.id.mIvState)
        val mRlSelectState = holder.getView<RelativeLayout>(R.id.mRlSelectState)
        val mTvState = holder.getView<TextView>(R.id.mTvState)

        // Until something is selected, preselect the item matching the given name
        if (selectedPosition == -1) {
            // Preselection only happens when the matching row is actually bound, so an unbound
            // match is never selected.
            if (data!![position].name == selectedName)
                selectedPosition = position
        }
        if (position == selectedPosition) {
            mIvState!!.visibility = View.VISIBLE
        } else {
            mIvState!!.visibility = View.GONE
        }
        mTvState!!.text = data!![position].name
        mRlSelectState!!.clicks().subscribe {
            if (position != selectedPosition) {
                val lastSelectedPosition = selectedPosition
                mIvState.visibility = View.VISIBLE
                selectedPosition = position
                // Rebinding the old row runs the visibility check again, which hides its tick
                // because it no longer equals selectedPosition.
                notifyItemChanged(lastSelectedPosition)

            }
            // This runs for every click, including one on the row that is already selected, and by
            // now selectedPosition always equals the clicked position.
            mOnItemClickListener!!.onItemClick(selectedPosition)
        }


    }

    override fun getLayoutId(): Int = R.layout.item_search_state


}
