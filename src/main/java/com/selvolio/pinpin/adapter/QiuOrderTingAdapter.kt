/*
 * Fills each row of a list of nearby order requests from the FirebaseDate.OrderDetail at that
 * position, using the data and context held by BaseRecyclerAdapter. The avatar, user name,
 * distance, expected price, addresses and time are set on the views of item_qiu_ting_order. The
 * label and time helpers take the orderType given at construction instead of a value from the
 * item. Tapping the detail area opens FuJinQiuOrderDetlisActivity for that order.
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
import com.selvolio.pinpin.bean.FirebaseDate
import com.selvolio.pinpin.ui.activity.main.order_detlis.FuJinQiuOrderDetlisActivity

import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder
import zentafen.utils.ext_addressTypeEndToString
import zentafen.utils.ext_addressTypeToString
import zentafen.utils.ext_glide_yuan_ImageView
import zentafen.utils.ext_typeTimeToString

import java.util.concurrent.TimeUnit

/**
 * 附近求单的列表
 */
class QiuOrderTingAdapter(context: Context, private val orderType: Int) :
    BaseRecyclerAdapter<FirebaseDate.OrderDetail>(context) {

    /**
     * Every field is read from data at the bound position, and each view lookup is unwrapped with
     * !!, so every id must exist in the row layout. Because orderType is shared by the adapter,
     * all rows get the same from/to labels and time format.
     */
    @SuppressLint("CheckResult", "SetTextI18n")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        val mTvToPoint = holder.getView<TextView>(R.id.text1)
        val mTvTime = holder.getView<TextView>(R.id.text2)
        val mTvPrice = holder.getView<TextView>(R.id.text3)
        val mIvHead = holder.getView<ImageView>(R.id.item_head_img)
        val mTvName = holder.getView<TextView>(R.id.mMine_tuichudenglu)
        val mTvFromName = holder.getView<TextView>(R.id.text6)
        val mTvToName = holder.getView<TextView>(R.id.text7)
        val mLLDetlis = holder.getView<LinearLayout>(R.id.mLLDetlis)
        val mTvFrom = holder.getView<TextView>(R.id.text8)
        val mTvTo = holder.getView<TextView>(R.id.text9)

        mIvHead!!.ext_glide_yuan_ImageView(context, data!![position].avatar)
        ext_addressTypeToString(mTvFrom!!, orderType)
        ext_addressTypeEndToString(mTvTo!!, orderType)
        mTvName!!.text = data!![position].username
        mTvToPoint!!.text = data!![position].distance
        mTvPrice!!.text = data!![position].expect_price
        mTvFromName!!.text = data!![position].start_address
        mTvToName!!.text = data!![position].end_address
        // For time_type "0" and "1", start_time is passed on. For "2", the buxian string is passed
        // in place of a time. Any other value sets nothing on mTvTime in this method.
        when (data!![position].time_type) {
            "0" -> {
                mTvTime!!.ext_typeTimeToString(orderType, data!![position].start_time)
            }
            "1" -> {
                mTvTime!!.ext_typeTimeToString(orderType, data!![position].start_time)
            }
            "2" -> {
                mTvTime!!.ext_typeTimeToString(
                    orderType,
                    context.resources.getString(R.string.buxian)
                )
            }

        }
        // throttleFirst passes the first click and drops the rest for 300 ms, so a quick double
        // tap opens the detail screen once.
        mLLDetlis!!.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                val intent = Intent(context, FuJinQiuOrderDetlisActivity::class.java)
                // The detail screen gets only order_sn, under the "order_sn" key. It is read from
                // data when the click fires, not when the row is bound.
                intent.putExtra("order_sn", data!![position].order_sn)
                context.startActivity(intent)
            }

    }

    /**
     * This is the row layout whose views bindView looks up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_qiu_ting_order
    }

}
