/*
 * Fills rows of item_bang_all_order from BangOrderList.Data.X entries, and shows one of two
 * layouts inside the same row, chosen by order_type. Types 3 and 4 show the start and end
 * addresses with their captions and hide the mTVaaa block. Every other type hides the addresses
 * and shows content_helper after the bangzhuz prefix. The shared fields are then filled for all
 * types, and the price comes from expect_price. Tapping the mLLDetlis area opens
 * FuJinQiuOrderDetlisActivity with the entry's order_sn.
 */
package com.selvolio.pinpin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.BangOrderList
import com.selvolio.pinpin.ui.activity.main.order_detlis.FuJinQiuOrderDetlisActivity
import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder
import zentafen.utils.ext_addressTypeEndToString
import zentafen.utils.ext_addressTypeToString
import zentafen.utils.ext_glide_yuan_ImageView
import zentafen.utils.ext_tyoeToString
import zentafen.utils.ext_typeTimeToString
import java.util.concurrent.TimeUnit

class QiuOrderAdapter(context: Context) : BaseRecyclerAdapter<BangOrderList.Data.X>(context) {

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        val distance: TextView? = holder.getView(R.id.mTvDistance)
        val type: TextView? = holder.getView(R.id.mTvType)
        val time: TextView? = holder.getView(R.id.mTvTime)
        val price: TextView? = holder.getView(R.id.mTvPrice)

        val avatar: ImageView? = holder.getView(R.id.mIvAvatar)
        val name: TextView? = holder.getView(R.id.mTvName)

        val mStartLocation: TextView? = holder.getView(R.id.mTvStartLocation)
        val mEndLocation: TextView? = holder.getView(R.id.mTvEndLocation)

        val mLLDetlis: RelativeLayout? = holder.getView(R.id.mLLDetlis)
        val mTvStart: TextView? = holder.getView(R.id.mTvStart)
        val mTvEnd: TextView? = holder.getView(R.id.mTvEnd)

        val mTvaaa: LinearLayout? = holder.getView(R.id.mTVaaa)
        val mTvContent: TextView? = holder.getView(R.id.mTvContent)

        // For example, order_type 4 takes the address branch, while 1 or 2 takes the content
        // branch. Both branches set the visibility of every view they touch. A reused holder may
        // still carry the other branch's state, so these views would keep it otherwise.
        if (data!![position].order_type == 3 || data!![position].order_type == 4) {
            mTvaaa!!.visibility = View.GONE

            mTvStart!!.visibility = View.VISIBLE
            mTvEnd!!.visibility = View.VISIBLE
            mStartLocation!!.visibility = View.VISIBLE
            mEndLocation!!.visibility = View.VISIBLE

            mTvStart.ext_addressTypeToString(data!![position].order_type)
            mTvEnd.ext_addressTypeEndToString(data!![position].order_type)

            mStartLocation.text = data!![position].start_address
            mEndLocation.text = data!![position].end_address
        } else {
            mTvaaa!!.visibility = View.VISIBLE

            // INVISIBLE, unlike GONE, keeps the space of the address views in the layout. Rows of
            // both kinds then share the same geometry, and the mTVaaa block is shown in that
            // space.
            mTvStart!!.visibility = View.INVISIBLE
            mTvEnd!!.visibility = View.INVISIBLE
            mStartLocation!!.visibility = View.INVISIBLE
            mEndLocation!!.visibility = View.INVISIBLE

            // A null, empty or whitespace-only content_helper shows the bangzhuz string followed
            // by the wu string. Otherwise the helper text is added after bangzhuz as given.
            if (data!![position].content_helper.isNullOrBlank()) {
                mTvContent!!.text = context.resources.getString(R.string.bangzhuz) + context.resources.getString(
                    R.string.wu)
            } else {
                mTvContent!!.text =
                    context.resources.getString(R.string.bangzhuz) + data!![position].content_helper
            }
        }
        type!!.ext_tyoeToString(data!![position].order_type)
        avatar!!.ext_glide_yuan_ImageView(context, data!![position].avatar)
        name!!.text = data!![position].username
        distance!!.text = data!![position].distance
        // This list shows expect_price, while MyOrderAdapter reads a field named price.
        price!!.text = data!![position].expect_price

        // The time label follows the same time_type rule as in MyOrderAdapter: "0" and "1" show
        // start_time and "2" shows buxian. Unmatched values leave the view unchanged.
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

        // Repeat taps within 300 ms of the first are dropped, so one detail screen opens per quick
        // burst of taps.
        mLLDetlis!!.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                val intent = Intent(context, FuJinQiuOrderDetlisActivity::class.java)
                intent.putExtra("order_sn", data!![position].order_sn)
                context.startActivity(intent)
            }
    }

    /**
     * This is the row layout that every view id above is looked up in, including mTVaaa and
     * mTvContent.
     */
    override fun getLayoutId(): Int = R.layout.item_bang_all_order
}
