/*
 * Binds feed posts into cards with alternating image heights, showing the first image, the title
 * and the like count, and picking the like icon from is_like. The type value adds content: above 1
 * shows the author's name and round avatar, and 3 also hides the like count and icon and shows a
 * distance. Tapping the like icon reports the bound position through mOnItemClickListener. Tapping
 * the card reports adapterPosition to the optional mOnItemCheckListener, then opens
 * DongTaiDetlisActivity with the post id, originType and type, all passed as strings.
 */
package com.selvolio.pinpin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import app.common.util.ActivityLauncher
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.DongTaiDate
import com.selvolio.pinpin.ui.activity.shequ.dongtai_detlis.DongTaiDetlisActivity
import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder
import zentafen.utils.ext_glide_ImageView1
import zentafen.utils.ext_glide_yuan_ImageView

class DongTaiAdapter(context: Context, private val type: Int, private val originType: Int) : BaseRecyclerAdapter<DongTaiDate.Data.X>(context) {
    /**
     * This listener is optional and is null-checked before use, unlike mOnItemClickListener.
     */
    var mOnItemCheckListener: OnItemSelectListener? = null

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {

        val mImage = holder.getView<ImageView>(R.id.mImage)
        val mTvDetlis = holder.getView<TextView>(R.id.mTvDetlis)
        val mImageZan = holder.getView<ImageView>(R.id.mImageZan)
        val mtvBB = holder.getView<TextView>(R.id.mtvBB)
        val mImageHead = holder.getView<ImageView>(R.id.mImageHead)
        val mUsername = holder.getView<TextView>(R.id.mUsername)
        val mDistance = holder.getView<TextView>(R.id.mDistance)
        val mLLLLLAA = holder.getView<LinearLayout>(R.id.mLLLLLAA)

        mImageZan!!.clicks().subscribe {
            // The position is the one captured at bind time, not adapterPosition.
            mOnItemClickListener!!.onItemClick(position)
        }

        mLLLLLAA!!.clicks().subscribe {
            if (data!!.isNotEmpty()) {
                //通过接口回调当前的position
                if (mOnItemCheckListener != null) {
                    // adapterPosition is read at click time, so it reflects any item moves made
                    // after binding.
                    mOnItemCheckListener!!.onItemSelected(holder.adapterPosition)
                }
                ActivityLauncher.startActivityWithTagTypeAndPicture(context, DongTaiDetlisActivity::class.java, data!![holder.adapterPosition].id.toString(), originType.toString(), type.toString())
            } else {
                // When the list is empty, the tap only refreshes the adapter and opens nothing.
                notifyItemRemoved(position)
                notifyDataSetChanged()
            }
        }

        // Heights are in pixels: position 0 gets 290, position 1 gets 400, position 2 gets 290,
        // and so on.
        if ((position) % 2 != 0) {
            val params2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400)
            mImage!!.layoutParams = params2
        } else {
            val params2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 290)
            mImage!!.layoutParams = params2
        }

        if (type > 1) {
            //判断是哪个进来的
            mUsername!!.visibility = View.VISIBLE
            mImageHead!!.visibility = View.VISIBLE
            mUsername.text = data!![position].username
            ext_glide_yuan_ImageView(mImageHead, context, data!![position].avatar)

            if (type == 3) {
                mtvBB!!.visibility = View.GONE
                mImageZan.visibility = View.GONE
                mDistance!!.visibility = View.VISIBLE
                // mDistance is made visible only on this branch.
                mDistance.text = data!![position].distance
            }
        }

        //判断是否点赞，1.显示有爱，否则显示没有点赞
        if (data!![position].is_like == 1)
            mImageZan.setImageResource(R.mipmap.zan_xuan)
        else
            mImageZan.setImageResource(R.mipmap.zan_false)


        //判断加载图片
        if (!data!![position].images.isNullOrEmpty()) {
            // Only the first image of the post is loaded.
            ext_glide_ImageView1(mImage, context, data!![position].images[0].image)
        }

        mTvDetlis!!.text = data!![position].title
        // liked_num is converted to a String because setText with an Int would be treated as a
        // string resource id.
        mtvBB!!.text = data!![position].liked_num.toString()

    }

    override fun getLayoutId(): Int
        = R.layout.item_dong_tai

    interface OnItemSelectListener {
        //当前选中的图片position
        fun onItemSelected(position: Int)
    }
}
