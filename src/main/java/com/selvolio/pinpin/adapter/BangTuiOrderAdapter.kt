/*
 * Binds BangOrderList.Data.X rows into item_bang_all_order_tui for two kinds of list, chosen by
 * the constructor's type. With type 1 the content line comes from content_helper and a tap on the
 * details area opens FuJinQiuOrderDetlisActivity. Any other type uses content and
 * FuJinOrderDetlisActivity, and both paths pass order_sn. The label before the content is beizhuz
 * for order types 3 and 4 and xuqiu for the rest. A tap on mTvJieDan is reported through
 * mOnItemClickListener with the row position, so the owner must set that listener before the user
 * can tap.
 */
package com.selvolio.pinpin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.BangOrderList
import com.selvolio.pinpin.ui.activity.main.order_detlis.FuJinQiuOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.main_leifeng.order_detlis.FuJinOrderDetlisActivity
import io.reactivex.functions.Consumer
import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder
import zentafen.utils.ext_addressTypeEndToString
import zentafen.utils.ext_addressTypeToString
import zentafen.utils.ext_tyoeToString
import zentafen.utils.ext_typeTimeToString
import java.util.concurrent.TimeUnit

/**
 * type is fixed for the adapter's whole life: 1 selects the content_helper field and
 * FuJinQiuOrderDetlisActivity, and any other value selects the content field and
 * FuJinOrderDetlisActivity.
 */
class BangTuiOrderAdapter(context: Context, private val type: Int) : BaseRecyclerAdapter<BangOrderList.Data.X>(context) {
    @SuppressLint("CheckResult", "SetTextI18n")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        val mTv_distance = holder.getView<TextView>(R.id.mTvDistance)
        val mTvtime = holder.getView<TextView>(R.id.mTvTime)
        val mTvMoney = holder.getView<TextView>(R.id.mTvMoney)
        val mTv_start_address = holder.getView<TextView>(R.id.mTvStartAddress)
        val mTv_end_address = holder.getView<TextView>(R.id.mTvEndAddress)
        val mTvTypeStart = holder.getView<TextView>(R.id.mTvTypeStart)
        val mTvTypeEnd = holder.getView<TextView>(R.id.mTvTypeEnd)
        val tv_content = holder.getView<TextView>(R.id.tv_content)
        val mTvJieDan = holder.getView<TextView>(R.id.mTvJieDan)
        val mTvtype = holder.getView<TextView>(R.id.mTvtype)
        val mLL_detlis = holder.getView<LinearLayout>(R.id.mLLDetlis)
        // Unlike BangOrderAdapter, the address labels and texts are filled for every order_type,
        // and no view's visibility is changed here.
        ext_tyoeToString(mTvtype!!, getData()!![position].order_type)
        ext_addressTypeToString(mTvTypeStart!!, getData()!![position].order_type)
        ext_addressTypeEndToString(mTvTypeEnd!!, getData()!![position].order_type)
        //距离可能为空
        if (getData()!![position].distance != null) {
            mTv_distance!!.text = getData()!![position].distance
        } else {
            mTv_distance!!.text = ""
        }
        mTvMoney!!.text = getData()!![position].price
        mTv_start_address!!.text = getData()!![position].start_address
        mTv_end_address!!.text = getData()!![position].end_address
        // The four branches below differ only in the source field and the label. For example, type
        // 1 with order_type 4 and a null content_helper gives beizhuz + wu, while type 2 with
        // order_type 1 and content "x" gives xuqiu + "x".
        if (type == 1) {
            //判断是否有需求内容
            val ii = getData()!![position].content_helper
            // Only null counts as missing here, so an empty or blank content_helper still shows
            // the label followed by nothing.
            if (ii == null) {
                var order_typeT = ""
                if (getData()!![position].order_type == 3 || getData()!![position].order_type == 4) {
                    //类型3、4显示备注
                    order_typeT = context.resources.getString(R.string.beizhuz)
                    tv_content!!.text = order_typeT + context.resources.getString(R.string.wu)
                } else {
                    //其他类型显示需求
                    order_typeT = context.resources.getString(R.string.xuqiu)
                    tv_content!!.text = order_typeT + context.resources.getString(R.string.wu)
                }
            } else {
                var order_typeT = ""
                if (getData()!![position].order_type == 3 || getData()!![position].order_type == 4) {
                    //类型3、4显示备注
                    order_typeT = context.resources.getString(R.string.beizhuz)
                    tv_content!!.text = order_typeT + getData()!![position].content_helper
                } else {
                    //其他类型显示需求
                    order_typeT = context.resources.getString(R.string.xuqiu)
                    tv_content!!.text = order_typeT + getData()!![position].content_helper
                }
            }
        } else {
            //判断是否有需求内容
            val ii = getData()!![position].content
            // Same null-only test as in the type 1 branch, applied to content; blank text is shown
            // as it is.
            if (ii == null) {
                var order_typeT = ""
                if (getData()!![position].order_type == 3 || getData()!![position].order_type == 4) {
                    //类型3、4显示备注
                    order_typeT = context.resources.getString(R.string.beizhuz)
                    tv_content!!.text = order_typeT + context.resources.getString(R.string.wu)
                } else {
                    //其他类型显示需求
                    order_typeT = context.resources.getString(R.string.xuqiu)
                    tv_content!!.text = order_typeT + context.resources.getString(R.string.wu)
                }
            } else {
                var order_typeT = ""
                if (getData()!![position].order_type == 3 || getData()!![position].order_type == 4) {
                    //类型3、4显示备注
                    order_typeT = context.resources.getString(R.string.beizhuz)
                    tv_content!!.text = order_typeT + getData()!![position].content
                } else {
                    //其他类型显示需求
                    order_typeT = context.resources.getString(R.string.xuqiu)
                    tv_content!!.text = order_typeT + getData()!![position].content
                }
            }
        }

        // Time types "0" and "1" both show start_time, and "2" shows buxian; any other time_type
        // value sets nothing on mTvtime.
        when (getData()!![position].time_type) {
            "0" -> ext_typeTimeToString(mTvtime!!, getData()!![position].order_type, getData()!![position].start_time)
            "1" -> ext_typeTimeToString(mTvtime!!, getData()!![position].order_type, getData()!![position].start_time)
            "2" -> ext_typeTimeToString(mTvtime!!, getData()!![position].order_type, context.resources.getString(R.string.buxian))
        }
        // throttleFirst lets through only the first click in each 300 ms window, so a quick double
        // tap opens one detail screen.
        mLL_detlis!!.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Unit?> {
            override fun accept(unit: Unit?) {
                // type is read when the click fires, but it never changes after construction.
                if (type == 1) {
                    val intent = Intent(context, FuJinQiuOrderDetlisActivity::class.java)
                    intent.putExtra("order_sn", getData()!![position].order_sn)
                    context.startActivity(intent)
                } else {
                    val intent = Intent(context, FuJinOrderDetlisActivity::class.java)
                    intent.putExtra("order_sn", getData()!![position].order_sn)
                    context.startActivity(intent)
                }
            }
        })
        // Same 300 ms throttle. The position captured at bind time is passed to
        // mOnItemClickListener, and the !! throws if no listener has been set.
        mTvJieDan!!.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Unit?> {
            override fun accept(unit: Unit?) {
                mOnItemClickListener!!.onItemClick(position)
            }
        })
    }

    /**
     * Row layout handed to the base adapter; it must contain every id that bindView looks up,
     * including mTvJieDan and mTvtype.
     */
    override fun getLayoutId(): Int = R.layout.item_bang_all_order_tui

}
