/*
 * Binds each row of a list of users: the avatar goes through ext_glide_yuan_ImageView, the name is
 * shown as is, and two counters are each shown after a string-resource label. The relation value
 * picks the text, colour and background of the relation button. Each bind subscribes RxBinding
 * clicks on two views. A click on the button reports the bound position to mOnItemClickListener. A
 * click on the user-info block opens RestsUserActivity with the user's uid as a string tag. The
 * row layout comes from getLayoutId.
 */
package com.selvolio.pinpin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.util.ActivityLauncher
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.GuanZhuDate
import com.selvolio.pinpin.ui.activity.shequ.rests_user.RestsUserActivity
import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder
import zentafen.utils.ext_glide_yuan_ImageView

class GuanZhuAdapter(context: Context) : BaseRecyclerAdapter<GuanZhuDate.Data.X>(context) {

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        val mIvIcon = holder.getView<ImageView>(R.id.mIvIcon)
        val mTvName = holder.getView<TextView>(R.id.mTvName)
        val mTvDongTai = holder.getView<TextView>(R.id.mTvDongTai)
        val mTvFenSi = holder.getView<TextView>(R.id.mTvFenSi)
        val mTvGuanZhu = holder.getView<TextView>(R.id.mTvGuanZhu)
        val mLlUserMessage = holder.getView<LinearLayout>(R.id.mLlUserMessage)
        ext_glide_yuan_ImageView(mIvIcon!!, context, data!![position].avatar)
        mTvName!!.text = data!![position].username
        // The label, a space and then the count are joined, so a count of 12 shows as the label
        // followed by " 12".
        mTvDongTai!!.text = context.resources.getString(R.string.dongtai) + " " + data!![position].dyn_num
        mTvFenSi!!.text = context.resources.getString(R.string.fensi) + " " + data!![position].focus_num
        //0：未关注  1：已关注 2:互相关注
        if (data!![position].relation == "0") {
            mTvGuanZhu!!.text = context.resources.getString(R.string.guanzhu)
            mTvGuanZhu.setTextColor(ContextCompat.getColor(context, R.color.white))
            mTvGuanZhu.setBackgroundResource(R.drawable.btn_order_selector15)

        } else if (data!![position].relation == "1") {
            mTvGuanZhu!!.text = context.resources.getString(R.string.yiguanzhu)
            mTvGuanZhu.setTextColor(ContextCompat.getColor(context, R.color.color_999999))
            mTvGuanZhu.setBackgroundResource(R.drawable.btn_order_selector15_hui)

        } else {
            // Any relation value other than "0" or "1" lands here, so unexpected values also get
            // the mutual label with the grey style used for "1".
            mTvGuanZhu!!.text = context.resources.getString(R.string.huxiangguanzhu)
            mTvGuanZhu.setTextColor(ContextCompat.getColor(context, R.color.color_999999))
            mTvGuanZhu.setBackgroundResource(R.drawable.btn_order_selector15_hui)
        }

        // The position is captured when the row is bound and handed to the listener.
        // mOnItemClickListener must be set before a click, or the !! throws.
        mTvGuanZhu.clicks().subscribe {
            mOnItemClickListener!!.onItemClick(position)
        }

        mLlUserMessage!!.clicks().subscribe {
            // uid is converted with toString and passed as the tag that the started activity
            // receives.
            ActivityLauncher.startActivityWithTag(context, RestsUserActivity::class.java, data!![position].uid.toString())
        }

    }

    override fun getLayoutId(): Int = R.layout.item_guan_zhu

}
