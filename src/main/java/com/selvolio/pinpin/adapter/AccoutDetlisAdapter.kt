/*
 * Fills each account-detail row from AccountDetlisDate.Data.X: amount in the main color, otype and
 * otype_text, and create_time in the mTvTime view. The mTvCheType label appears only for order
 * types "3" and "4". Its text then comes from one of two string resources, chosen by rule.
 */
package com.selvolio.pinpin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.AccountDetlisDate
import zentafen.base.BaseRecyclerAdapter
import zentafen.base.RecyclerViewHolder

/**
 * 账户明细---适配器
 */
class AccoutDetlisAdapter(context: Context):BaseRecyclerAdapter<AccountDetlisDate.Data.X>(context) {
    @SuppressLint("CheckResult")
    override fun bindView(holder: RecyclerViewHolder, position: Int) {
        val mTvName = holder.getView<TextView>(R.id.mTvTime)
        val mTvStatus = holder.getView<TextView>(R.id.mTvStatus_tk)
        val mTvOrderType = holder.getView<TextView>(R.id.mTvOrderType)
        val mTvCheType = holder.getView<TextView>(R.id.mTvCheType)
        val mTvMoney = holder.getView<TextView>(R.id.mTvmoney)
        // getData() must be set before binding, since !! throws on null.
        val get = getData()!!.get(position)
        mTvMoney!!.text = get.amount

        mTvMoney.setTextColor(ContextCompat.getColor(context,R.color.main))

        mTvStatus!!.text = get.otype
        mTvOrderType!!.text = get.otype_text

        // Hidden on every bind so a recycled row does not keep a label shown for an earlier "3" or
        // "4" item.
        mTvCheType!!.setVisibility(View.GONE)
        when(get.order_type){
            "3","4"->{
                mTvCheType.setVisibility(View.VISIBLE)
                // rule 1 selects woshichengke and any other value selects woshisiji; for example
                // order_type "4" with rule 2 shows woshisiji.
                if(get.rule==1){
                    mTvCheType.text = context.resources.getString(R.string.woshichengke)
                }else{
                    mTvCheType.text = context.resources.getString(R.string.woshisiji)
                }
            }
        }
        mTvName!!.text = get.create_time

    }

    override fun getLayoutId(): Int {
        return R.layout.item_accout_detlis
    }
}
