/*
 * Lists countries by name and marks the row whose abbreviation equals the "country" string stored
 * in Setting. The mark comes from that stored value, not from taps. A tap only passes the row
 * position to the base adapter's item click listener. For the mark to move, the click handler has
 * to change the stored value and have the list rebound.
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
import com.selvolio.pinpin.bean.StateDate

import io.reactivex.functions.Consumer

import zentafen.app.Setting
import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder

class StateAdapter(context: Context) : BaseRecyclerAdapter<StateDate.Data>(context) {

    var selectedPosition = -1// 选中项的位置
    override fun getLayoutId(): Int {
        return R.layout.item_state
    }

    @SuppressLint("CheckResult")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        val mTvState = holder.getView<TextView>(R.id.mTvState)
        val mTvSelect = holder.getView<ImageView>(R.id.mTvSelect)
        val mllL = holder.getView<LinearLayout>(R.id.mllL)
        mTvState?.text = data!![position].country
        // The stored value is read again on every bind, so a rebind picks up any change.
        if ( Setting.loadString("country") == data!![position].abbreviation){
            mTvSelect!!.visibility= View.VISIBLE
        }else{
            // INVISIBLE keeps the image's space in the layout, so row text stays aligned whether
            // or not the row is marked.
            mTvSelect!!.visibility= View.INVISIBLE
        }
       // The position is captured at bind time, and a listener must be set before any tap or the
       // !! throws.
       mllL!!.clicks().subscribe(object : Consumer<Unit>{
            override fun accept(i: Unit?) {
                mOnItemClickListener!!.onItemClick(position)
            }

        })
    }


}
