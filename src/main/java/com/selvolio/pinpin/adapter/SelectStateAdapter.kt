/*
 * Shows each country entry as a row with its name and icon, and keeps one selected row marked with
 * a check image. A tap on a row moves the selection to that row and redraws the list. It then
 * passes the row position to the item click listener held by the base adapter. The selection
 * starts at -1, so no row is marked until the first tap.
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
import com.selvolio.pinpin.bean.CountrysDate

import io.reactivex.functions.Consumer

import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder
import zentafen.utils.ext_glide_ImageView

class SelectStateAdapter(context: Context) : BaseRecyclerAdapter<CountrysDate.Data.X>(context) {

    /**
     * Holds a row position, not an item, so after the data changes it marks whatever entry now
     * sits at that position.
     */
    var selectedPosition = -1// 选中项的位置
    override fun getLayoutId(): Int {
        return R.layout.item_select_state
    }

    @SuppressLint("CheckResult")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        val mTvState = holder.getView<TextView>(R.id.mTvState)
        val mTvSelect = holder.getView<ImageView>(R.id.mTvSelect)
        val mIvState = holder.getView<ImageView>(R.id.mIvState)
        val mllL = holder.getView<LinearLayout>(R.id.mllL)
        mTvState?.text = data!![position].country
        mIvState!!.ext_glide_ImageView(context, data!![position].country_icon)
        // Both branches are needed because views are recycled; without the GONE branch a reused
        // row could keep an old check mark.
        if (selectedPosition==position){
            mTvSelect!!.visibility= View.VISIBLE
        }else{
            mTvSelect!!.visibility= View.GONE
        }
       // A click subscription is made on each bind and not stored, which is why CheckResult is
       // suppressed.
       mllL!!.clicks().subscribe(object : Consumer<Unit>{
            override fun accept(i: Unit?) {
                // For example, from -1 a tap on row 3 sets 3 and redraws; a second tap on row 3
                // skips the redraw.
                if (selectedPosition==-1){
                    selectedPosition=position
                    notifyDataSetChanged()
                }else  if (selectedPosition!=position){
                    selectedPosition = position
                    notifyDataSetChanged()
                }

                // Runs even when the same row is tapped again, and needs a listener to be set or
                // the !! throws.
                mOnItemClickListener!!.onItemClick(position)
            }

        })
    }


}
