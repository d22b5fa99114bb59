/*
 * Binds one BangOrderList.Data.X from the adapter's data list to an item_bang_all_order row, and
 * opens FuJinOrderDetlisActivity with that row's order_sn when the details area is tapped. Every
 * field is read through getData()!![position], so the list must be set before the first bind or
 * the call throws. order_type gives the row one of two shapes: types 3 and 4 show start and end
 * addresses, and other types show the content line instead. The type, address label, time and
 * avatar are filled in by the zentafen.utils ext_ helpers.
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
import com.selvolio.pinpin.ui.activity.main_leifeng.order_detlis.FuJinOrderDetlisActivity
import io.reactivex.functions.Consumer
import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder
import zentafen.utils.ext_addressTypeEndToString
import zentafen.utils.ext_addressTypeToString
import zentafen.utils.ext_glide_yuan_ImageView
import zentafen.utils.ext_tyoeToString
import zentafen.utils.ext_typeTimeToString
import java.util.concurrent.TimeUnit

class BangOrderAdapter(context: Context) : BaseRecyclerAdapter<BangOrderList.Data.X>(context) {
    @SuppressLint("CheckResult", "SetTextI18n")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        val mTv_distance = holder.getView<TextView>(R.id.mTvDistance)
        val mTvTypeCenter = holder.getView<TextView>(R.id.mTvTypeCenter)
        val mTvtime = holder.getView<TextView>(R.id.mTvTime)
        val mTvMoney = holder.getView<TextView>(R.id.mTvMoney)
        val mIvLogo = holder.getView<ImageView>(R.id.mIvLogo)
        val mTvName = holder.getView<TextView>(R.id.mTvName)
        val mTv_start_address = holder.getView<TextView>(R.id.mTvStartAddress)
        val mTv_end_address = holder.getView<TextView>(R.id.mTvEndAddress)
        val mLL_detlis = holder.getView<RelativeLayout>(R.id.mLLDetlis)
        val mTvTypeStart = holder.getView<TextView>(R.id.mTvTypeStart)
        val mTvTypeEnd = holder.getView<TextView>(R.id.mTvTypeEnd)
        val ll_aaa = holder.getView<LinearLayout>(R.id.mTVaaa)
        val tv_content = holder.getView<TextView>(R.id.tv_content)
        // For example, order_type 3 or 4 hides ll_aaa and shows the four address views, and
        // order_type 1 does the reverse. Each branch sets visibility both ways because a recycled
        // row may still carry the other shape's state.
        val order_type = getData()!![position].order_type
        if (order_type == 3 || getData()!![position].order_type == 4) {
            ll_aaa!!.visibility = View.GONE
            mTvTypeStart!!.visibility = View.VISIBLE
            mTvTypeEnd!!.visibility = View.VISIBLE
            mTv_start_address!!.visibility = View.VISIBLE
            mTv_end_address!!.visibility = View.VISIBLE
            ext_addressTypeToString(mTvTypeStart, getData()!![position].order_type)
            ext_addressTypeEndToString(mTvTypeEnd, getData()!![position].order_type)
            mTv_start_address.text = getData()!![position].start_address
            mTv_end_address.text = getData()!![position].end_address
        } else {
            ll_aaa!!.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the space of the address views in the row layout.
            mTvTypeStart!!.visibility = View.INVISIBLE
            mTvTypeEnd!!.visibility = View.INVISIBLE
            mTv_start_address!!.visibility = View.INVISIBLE
            mTv_end_address!!.visibility = View.INVISIBLE
            //判断是否有需求内容
            val ii = getData()!![position].content
            // Null, empty and whitespace-only content all fall back to xuqiu followed by wu.
            if (ii == null || ii.isBlank()) {
                tv_content!!.text = context.resources.getString(R.string.xuqiu) + context.resources.getString(R.string.wu)
            } else {
                tv_content!!.text = context.resources.getString(R.string.xuqiu) + getData()!![position].content
            }
        }
        ext_glide_yuan_ImageView(mIvLogo!!, context, getData()!![position].avatar)
        ext_tyoeToString(mTvTypeCenter!!, getData()!![position].order_type)
        mTvName!!.text = getData()!![position].username
        mTv_distance!!.text = getData()!![position].distance
        mTvMoney!!.text = getData()!![position].price
        // Time types "0" and "1" both show start_time, and "2" shows buxian; any other value
        // leaves the text of mTvtime unchanged.
        when (getData()!![position].time_type) {
            "0" -> ext_typeTimeToString(mTvtime!!, getData()!![position].order_type, getData()!![position].start_time)
            "1" -> ext_typeTimeToString(mTvtime!!, getData()!![position].order_type, getData()!![position].start_time)
            "2" -> ext_typeTimeToString(mTvtime!!, getData()!![position].order_type, context.resources.getString(R.string.buxian))
        }
        // throttleFirst passes only the first click in each 300 ms window, so taps at 0 ms and 200
        // ms open one activity and a tap at 350 ms opens another. The position used is the one
        // captured when the row was bound.
        mLL_detlis!!.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Unit?> {
            override fun accept(unit: Unit?) {
                val intent = Intent(context, FuJinOrderDetlisActivity::class.java)
                intent.putExtra("order_sn", getData()!![position].order_sn)
                context.startActivity(intent)
            }
        })
    }

    /**
     * Row layout handed to the base adapter; bindView looks up every one of its ids in it.
     */
    override fun getLayoutId(): Int = R.layout.item_bang_all_order

}
