/*
 * Binds order rows into a list item whose action button depends on a shared status string and on
 * the role given at construction. bindView reads the row from the base adapter's data and fills
 * the type, address, price, city and time views. It then styles the button and wires its clicks to
 * mOnItemClickListener. setStatus replaces the status used by every row. The click handler reads
 * that status when the click happens, so forwarding changes at once, while the button's look
 * changes only when a row is bound again.
 */
package com.selvolio.pinpin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import io.reactivex.functions.Consumer
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.RestsUserOrderDate
import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder
import zentafen.utils.ext_addressTypeEndToString
import zentafen.utils.ext_addressTypeToString
import zentafen.utils.ext_tyoeToString
import zentafen.utils.ext_typeTimeToString
import java.util.concurrent.TimeUnit

class RestsUserOrderAdapter(context: Context,private val role:Int) : BaseRecyclerAdapter<RestsUserOrderDate.Data.X>(context) {

    /**
     * Shared by all rows; "4" selects the finished look, and only "1" lets clicks through.
     */
    private var status:String  = "1"

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        val mTvTime: TextView? = holder.getView(R.id.mTvTime)
        val mTvPrice: TextView? = holder.getView(R.id.mTvPrice)
        val mTvStartCity: TextView? = holder.getView(R.id.mTvStartCity)
        val mTvEndCity: TextView? = holder.getView(R.id.mTvEndCity)
        val mTvEndAddress: TextView? = holder.getView(R.id.mTvEndAddress)
        val mTvStartAddress: TextView? = holder.getView(R.id.mTvStartAddress)
        val mTvJieDan: TextView? = holder.getView(R.id.mTvJieDan)
        val mTvtype: TextView? = holder.getView(R.id.mTvtype)


        // Example: status "2" with role 1 gives the white selector button with the jiedan text,
        // yet clicks are dropped because the status is not "1".
        if (status == "4"){
            mTvJieDan!!.text = context.resources.getString(R.string.yiwancheng)
            mTvJieDan.setTextColor(ContextCompat.getColor(context,R.color.color_999999))
            mTvJieDan.setBackgroundResource(R.drawable.btn_kongxin_hui)
        }else{
            mTvJieDan!!.setBackgroundResource(R.drawable.btn_order_selector1)
            mTvJieDan.setTextColor(ContextCompat.getColor(context,R.color.white))
            if (role == 1){
                mTvJieDan.text = context.resources.getString(R.string.jiedan)
            }else{
                mTvJieDan.text = context.resources.getString(R.string.jieshou)
            }
        }

        mTvtype!!.ext_tyoeToString(data!![position].order_type)
        mTvEndAddress!!.ext_addressTypeToString(data!![position].order_type)
        mTvStartAddress!!.ext_addressTypeEndToString(data!![position].order_type)
        mTvPrice!!.text = data!![position].price
            mTvStartCity!!.text = data!![position].start_address
            mTvEndCity!!.text = data!![position].end_address

        // Types "0" and "1" both pass start_time, "2" passes the buxian string instead, and any
        // other value leaves the time view as it was last set.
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



        // throttleFirst forwards only the first click in each 300 ms window; position is the one
        // captured when this row was bound.
        mTvJieDan.clicks().throttleFirst(300,TimeUnit.MILLISECONDS).subscribe(object :Consumer<Unit>{
            override fun accept(t: Unit?) {
                // Clicks are only forwarded while the status is "1"
                if (status == "1"){
                    mOnItemClickListener!!.onItemClick(position)
                }
            }

        })

    }

    fun setStatus(aa:String){
        status = aa
    }

    override fun getLayoutId(): Int = R.layout.item_bang_all_order_tui_rests


}
