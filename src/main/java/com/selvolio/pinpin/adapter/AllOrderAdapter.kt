/*
 * Binds each row of the helper-order list from MyHelpOrderDate.Data.X and makes the row open its
 * detail screen. Helpers from zentafen.utils fill the type label and the start and end icons from
 * order_type and load the avatar. Name, distance, price and the two addresses are set directly.
 * The time text depends on time_type. A throttled click on mLLDetlis starts
 * HelpOrderDetlisActivity with the item's order_sn.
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
import com.selvolio.pinpin.bean.MyHelpOrderDate
import com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis.HelpOrderDetlisActivity
import io.reactivex.functions.Consumer
import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder
import zentafen.utils.ext_addressTypeEndToString
import zentafen.utils.ext_addressTypeToString
import zentafen.utils.ext_glide_yuan_ImageView
import zentafen.utils.ext_tyoeToString
import zentafen.utils.ext_typeTimeToString
import java.util.concurrent.TimeUnit

/**
 * 代取------全部订单---适配器
 */
class AllOrderAdapter(context: Context):BaseRecyclerAdapter<MyHelpOrderDate.Data.X>(context) {
    @SuppressLint("CheckResult", "SetTextI18n")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        val mTvOrderType = holder.getView<TextView>(R.id.mTvStatus_tk)//物品类型
        val mTvWeiz = holder.getView<TextView>(R.id.mTvWeiz)//公里
        val mTvTime = holder.getView<TextView>(R.id.mTvTime)//时间
        val mTvHuaFei = holder.getView<TextView>(R.id.mTvmoney)//花费
        val mImgPhoto = holder.getView<ImageView>(R.id.mImgPhoto)//照片
        val mTvUsername = holder.getView<TextView>(R.id.mTvUsername)//用户名
        val mTvAddressStart = holder.getView<TextView>(R.id.mTvAddressStart)//起始位置
        val mTvAddressEnd = holder.getView<TextView>(R.id.mTvAddressEnd)//结束位置
        val mTvIconStart = holder.getView<TextView>(R.id.mTvIconStart)//起始图标
        val mTvIconEnd = holder.getView<TextView>(R.id.mTvIconEnd)//结束图标

        val mLLDetlis = holder.getView<LinearLayout>(R.id.mLLDetlis)
        // data must be set before binding, since !! throws on null.
        val get = data!!.get(position)


        // All three helpers get the same order_type; what each one displays is decided inside that
        // helper.
        ext_tyoeToString(mTvOrderType!!,get.order_type)
        ext_addressTypeToString(mTvIconStart!!,get.order_type)
        ext_addressTypeEndToString(mTvIconEnd!!,get.order_type)
        ext_glide_yuan_ImageView(mImgPhoto!!,context,get.avatar)

        mTvUsername!!.text = get.username
        mTvWeiz!!.text = get.distance

        mTvHuaFei!!.text = get.price.toString()
        mTvAddressStart!!.text = get.start_address

        mTvAddressEnd!!.text = get.end_address

        // "0" and "1" both pass start_time, while "2" passes the buxian string in place of a time;
        // other values make no call.
        when(get.time_type){
            "0"->{
                ext_typeTimeToString(mTvTime!!,get.order_type,get.start_time)
            }
            "1"->{
                ext_typeTimeToString(mTvTime!!,get.order_type,get.start_time)
            }
            "2"->{
                ext_typeTimeToString(mTvTime!!,get.order_type,context.resources.getString(R.string.buxian))
            }
        }
        // throttleFirst lets the first click through and drops further clicks for 300 ms, so two
        // taps 100 ms apart open one screen.
        mLLDetlis!!.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(object :Consumer<Unit>{
            override fun accept(t: Unit?) {
                val intent = Intent(context, HelpOrderDetlisActivity::class.java)
                // The item is looked up again by position when the click happens, not when the row
                // was bound.
                intent.putExtra("order_sn", getData()!!.get(position).order_sn)
                // mingxi is always false when the detail screen is opened from this list.
                intent.putExtra("mingxi",false)
                context.startActivity(intent)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.item_my_order
    }
}
