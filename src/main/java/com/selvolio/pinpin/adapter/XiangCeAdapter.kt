/*
 * Loads each item's image into a row's image view through the ext_glide_ImageView_fang helper. It
 * sends taps on that image to the base adapter's item click listener, identified by row position.
 */
package com.selvolio.pinpin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView

import com.jakewharton.rxbinding3.view.clicks

import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.XiangCeDate

import io.reactivex.functions.Consumer

import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder
import zentafen.utils.ext_glide_ImageView_fang

class XiangCeAdapter(context: Context,type:Int) : BaseRecyclerAdapter<XiangCeDate.Data.X>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_xiangce
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        val mImage = holder.getView<ImageView>(R.id.mImage)
        mImage!!.ext_glide_ImageView_fang(context,data!![position].image)
       // The position is captured when the row is bound, and a listener must already be set or the
       // !! throws on a tap.
       mImage.clicks().subscribe(object : Consumer<Unit>{
            override fun accept(i: Unit?) {

                mOnItemClickListener!!.onItemClick(position)

            }

        })
    }


}
