/*
 * Fills each row of the item_my_order list with one MyOrderDate.Data.X entry, and opens
 * QiuOrderDetlisActivity for that order when the row's detail area is tapped. bindView looks up
 * every view by id from the holder. It sets the type, address and time labels through the
 * zentafen.utils extension functions, which take order_type as input. It copies the remaining text
 * fields straight from the entry. Each entry is read from the base adapter's data list by
 * position, so that list must be set before rows are bound.
 */
package com.selvolio.pinpin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.MyOrderDate
import com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.QiuOrderDetlisActivity
import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder
import zentafen.utils.ext_addressTypeEndToString
import zentafen.utils.ext_addressTypeToString
import zentafen.utils.ext_glide_yuan_ImageView
import zentafen.utils.ext_tyoeToString
import zentafen.utils.ext_typeTimeToString
import java.util.concurrent.TimeUnit

class MyOrderAdapter(context: Context) : BaseRecyclerAdapter<MyOrderDate.Data.X>(context) {

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        val type: TextView? = holder.getView(R.id.mTvType)
        val distance: TextView? = holder.getView(R.id.mTvDistance)
        val time: TextView? = holder.getView(R.id.mTvTime)
        val price: TextView? = holder.getView(R.id.mTvPrice)

        val avatar: ImageView? = holder.getView(R.id.mIvAvatar)
        val name: TextView? = holder.getView(R.id.mTvName)

        val mStartLocation: TextView? = holder.getView(R.id.mTvStartLocation)
        val mEndLocation: TextView? = holder.getView(R.id.mTvEndLocation)

        val mLLDetlis: LinearLayout? = holder.getView(R.id.mLLDetlis)

        val mTvStart: TextView? = holder.getView(R.id.mTvStart)
        val mTvEnd: TextView? = holder.getView(R.id.mTvEnd)

        // The start and end address captions come from order_type, not from the address strings,
        // so rows of different order types label the same fields differently.
        mTvStart!!.ext_addressTypeToString(data!![position].order_type)
        mTvEnd!!.ext_addressTypeEndToString(data!![position].order_type)
        type!!.ext_tyoeToString(data!![position].order_type)
        avatar!!.ext_glide_yuan_ImageView(context, data!![position].avatar)
        name!!.text = data!![position].username
        distance!!.text = data!![position].distance
        price!!.text = data!![position].price

        mStartLocation!!.text = data!![position].start_address
        mEndLocation!!.text = data!![position].end_address

        // time_type "1" and "0" both show start_time, and "2" shows the buxian string in its
        // place. Any other value, or a null one, matches no branch and leaves the time view's text
        // as it was.
        when (data!![position].time_type) {
            "1" -> {
                time!!.ext_typeTimeToString(data!![position].order_type,
                    data!![position].start_time)
            }
            "0" -> {
                time!!.ext_typeTimeToString(data!![position].order_type,
                    data!![position].start_time)
            }
            "2" -> {
                time!!.ext_typeTimeToString(data!![position].order_type,
                    context.resources.getString(R.string.buxian))
            }
        }

        // throttleFirst passes the first tap and drops any more within 300 ms, so a quick double
        // tap opens the detail screen once.
        mLLDetlis!!.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                val intent = Intent(context, QiuOrderDetlisActivity::class.java)

                // The detail screen gets the "aaa" flag as false and the order_sn that picks the
                // order to load.
                intent.putExtra("aaa", false)
                intent.putExtra("order_sn", data!![position].order_sn)
                context.startActivity(intent)
            }
    }

    override fun getLayoutId(): Int = R.layout.item_my_order
}
