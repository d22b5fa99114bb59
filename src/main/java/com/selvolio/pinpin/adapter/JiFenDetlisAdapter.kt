/*
 * Binds points records, showing each record's type and creation time. The amount's sign and colour
 * depend on whether it is above zero.
 */
package com.selvolio.pinpin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.JiFenDetlisDate
import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder

class JiFenDetlisAdapter(context: Context) : BaseRecyclerAdapter<JiFenDetlisDate.Data.X>(context) {

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        val mTvTime = holder.getView<TextView>(R.id.mTvTime)
        val mTvModule = holder.getView<TextView>(R.id.mTvModule)
        val mTvPoints = holder.getView<TextView>(R.id.mTvPoints)
        mTvModule!!.text = data!![position].type
        mTvTime!!.text = data!![position].createtime
        // A positive amount gets an explicit "+" and the main colour, so 5 shows "+5". Zero and
        // negative amounts go to the else branch and only use toString, so -3 shows "-3" and 0
        // shows "0", both in the other colour.
        if (data!![position].amount > 0) {
            mTvPoints!!.text = "+" + data!![position].amount.toString()
            mTvPoints.setTextColor(ContextCompat.getColor(context, R.color.main))
        } else {
            mTvPoints!!.text = data!![position].amount.toString()
            mTvPoints.setTextColor(ContextCompat.getColor(context, R.color.color_FF8400))
        }
    }

    override fun getLayoutId(): Int = R.layout.item_jifen_detlis
}
