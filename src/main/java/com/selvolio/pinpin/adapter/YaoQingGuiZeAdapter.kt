/*
 * Recycler adapter that puts each rule string from the base adapter's data list into the one text
 * view of its row; rows have no click handling.
 */
package com.selvolio.pinpin.adapter

import android.content.Context
import android.widget.TextView
import com.selvolio.pinpin.R
import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder

/**
 * One line of the invitation rules.
 */
class YaoQingGuiZeAdapter(context: Context) : BaseRecyclerAdapter<String>(context) {

    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        holder.getView<TextView>(R.id.mTvGuiZe)!!.text = data!![position]
    }

    override fun getLayoutId(): Int = R.layout.item_yao_qing_gui_ze
}
