/*
 * Shows message rows with an unread dot and, in edit mode, a check box on each row; the adapter
 * itself remembers which message ids are checked, so checks survive view recycling, and it reports
 * every change to the listener. setFlag only changes the field read in bindView, so the list must
 * be refreshed afterwards for rows to show or hide their boxes.
 */
package com.selvolio.pinpin.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.UserMessageDate
import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder

class UserMessageAdapter(context: Context) : BaseRecyclerAdapter<UserMessageDate.Data.X>(context) {
    /**
     * Edit mode: every row shows its check box. Leaving it forgets the checked rows.
     */
    private var flag = false
    /**
     * Checked state is keyed by message id, not by row position, so a recycled view never inherits
     * another row's check.
     */
    private val checkedIds = mutableSetOf<Int>()
    private var mOnItemaCheckListener: OnItemCheckListener? = null

    fun setFlag(flag: Boolean) {
        this.flag = flag
        if (!flag) checkedIds.clear()
    }

    fun setMOnItemaCheckListener(listener: OnItemCheckListener) {
        mOnItemaCheckListener = listener
    }

    override fun getLayoutId(): Int = R.layout.item_user_message

    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        val message = data!![position]
        holder.getView<TextView>(R.id.mTvTitle)!!.text = message.title
        holder.getView<TextView>(R.id.mTvContent)!!.text = message.content
        holder.getView<TextView>(R.id.mTvTime)!!.text = message.create_time
        // The dot marks an unread message.
        holder.getView<View>(R.id.mVWeiDu)!!.visibility = if (message.is_read == 0) View.VISIBLE else View.INVISIBLE
        val mCbChecked = holder.getView<CheckBox>(R.id.mCbChecked)!!
        mCbChecked.visibility = if (flag) View.VISIBLE else View.GONE
        // The old listener is removed first; otherwise setting isChecked on a recycled view would
        // fire the previous row's listener and add or remove that row's id in checkedIds.
        mCbChecked.setOnCheckedChangeListener(null)
        mCbChecked.isChecked = message.id in checkedIds
        mCbChecked.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) checkedIds.add(message.id) else checkedIds.remove(message.id)
            mOnItemaCheckListener?.onItemCheck(message.id, isChecked)
        }
    }

    /**
     * Receives the message id and whether its box is now checked.
     */
    interface OnItemCheckListener {
        fun onItemCheck(position: Int, checked: Boolean)
    }
}
