/*
 * Binds searched orders into list rows. bindView takes the item at position from the base
 * adapter's data and fills distance, price, cities, type, addresses, a prefixed need text and the
 * time. It sets the action button's text from the role given at construction. There is no status
 * here, so every throttled button click goes to mOnItemClickListener with the bound position.
 */
package com.selvolio.pinpin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import io.reactivex.functions.Consumer
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.SearchOrderDate
import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder
import zentafen.utils.ext_addressTypeEndToString
import zentafen.utils.ext_addressTypeToString
import zentafen.utils.ext_tyoeToString
import zentafen.utils.ext_typeTimeToString
import java.util.concurrent.TimeUnit

class SearchOrderAdapter (context: Context,private val role:Int) : BaseRecyclerAdapter<SearchOrderDate.Data.X>(context) {

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        val mTvDiatan: TextView? = holder.getView(R.id.mTvDiatan)
        val mTvTime: TextView? = holder.getView(R.id.mTvTime)
        val mTvPrice: TextView? = holder.getView(R.id.mTvPrice)
        val mTvStartCity: TextView? = holder.getView(R.id.mTvStartCity)
        val mTvEndCity: TextView? = holder.getView(R.id.mTvEndCity)
        val mTvEndAddress: TextView? = holder.getView(R.id.mTvEndAddress)
        val mTvStartAddress: TextView? = holder.getView(R.id.mTvStartAddress)
        val mTvXuqiu: TextView? = holder.getView(R.id.mTvXuqiu)
        val mTvJieDan: TextView? = holder.getView(R.id.mTvJieDan)
        val mTvtype: TextView? = holder.getView(R.id.mTvtype)


        // Role 1 shows the jiedan text; any other role value shows jieshou.
        if (role == 1){
            mTvJieDan!!.text = context.resources.getString(R.string.jiedan)
        }else{
            mTvJieDan!!.text = context.resources.getString(R.string.jieshou)
        }
        mTvtype!!.ext_tyoeToString(data!![position].order_type)
        mTvEndAddress!!.ext_addressTypeToString(data!![position].order_type)
        mTvStartAddress!!.ext_addressTypeEndToString(data!![position].order_type)
        mTvDiatan!!.text = data!![position].distance
        mTvPrice!!.text = data!![position].price
            mTvStartCity!!.text = data!![position].start_address
            mTvEndCity!!.text = data!![position].end_address
        // The xuqiu string is joined directly before content, with no separator.
        mTvXuqiu!!.text = context.resources.getString(R.string.xuqiu)+data!![position].content

        // Types "0" and "1" show start_time, "2" shows the buxian string, and any other type
        // leaves the time view unchanged.
        when (data!![position].time_type) {
            "0" -> {
                mTvTime!!.ext_typeTimeToString(data!![position].order_type,data!![position].start_time)
            }
            "1" -> {
                mTvTime!!.ext_typeTimeToString(data!![position].order_type,data!![position].start_time)
            }
            "2" -> {
                val buxian = context.resources.getString(R.string.buxian)
                mTvTime!!.ext_typeTimeToString(data!![position].order_type,buxian)

            }
        }



        // Only the first click in each 300 ms window is forwarded; the listener must be set before
        // a click, since it is dereferenced with !!.
        mTvJieDan.clicks().throttleFirst(300,TimeUnit.MILLISECONDS).subscribe(object :Consumer<Unit>{
            override fun accept(t: Unit?) {
                mOnItemClickListener!!.onItemClick(position)
            }

        })

    }

    override fun getLayoutId(): Int = R.layout.item_bang_all_order_tui


}
