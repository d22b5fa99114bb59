/*
 * Shows saved addresses as rows and reports the tapped row's whole item through its own listener,
 * not the base class's position callback.
 */
package com.selvolio.pinpin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.functions.Consumer
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.MyAddressDate
import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder

class SelectAddressAdapter(context: Context) : BaseRecyclerAdapter<MyAddressDate.Data.X>(context) {

    /**
     * Must be set before any tap on mLinZiti, since it is called with !!.
     */
    var mOnItemCheckListener: OnItemCheckListener? = null

    interface OnItemCheckListener {
        fun onItemCheck(item: MyAddressDate.Data.X)
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        val mTvAddress: TextView? = holder.getView(R.id.mTvAddress)
        val mTvPhone: TextView? = holder.getView(R.id.mTvPhone)
        val mTvName: TextView? = holder.getView(R.id.mTvName)
        val mLinZiti: LinearLayout? = holder.getView(R.id.mLinZiti)


        // Example: detailed "Room 5" and address "Main St" give "Room 5 Main St".
        mTvAddress!!.text = data?.get(position)!!.detailed + " " + data?.get(position)!!.address
        mTvPhone!!.text = data!![position].mobile
        mTvName!!.text = data!![position].name


        // Clicks are not throttled, and the item passed is read from data when the click happens,
        // using the position captured at bind.
        mLinZiti!!.clicks().subscribe(object : Consumer<Unit> {
            override fun accept(t: Unit?) {

                mOnItemCheckListener!!.onItemCheck(data!![position])

            }
        })


    }

    override fun getLayoutId(): Int = R.layout.item_my_address
}
