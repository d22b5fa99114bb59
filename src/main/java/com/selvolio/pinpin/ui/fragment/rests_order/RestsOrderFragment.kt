/*
 * Shows the user's orders in two lists, one for status "1" and one for status "4", with two tap
 * targets that switch between them and show each status's total. Both lists read from the single
 * mDataList, and map holds the request parameters that every fetch sends through the presenter.
 * getListDateStert clears the data and asks for page 1, and getListDateEnd asks for the next page.
 * The presenter's reply arrives either in getOrderList, which appends rows and notifies the
 * adapter for the current status, or in getOrderListFailed, which steps the page back. Tapping a
 * row of the status "1" list either opens the order or checks identity settings, accepts the order
 * and reports the result in onOrderAccepted.
 */
package com.selvolio.pinpin.ui.fragment.rests_order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding3.view.clicks

import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.RestsUserOrderAdapter
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.RestsUserOrderDate
import com.selvolio.pinpin.ui.activity.main.jie_order.JieOrderActivity
import com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis.HelpOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.me.shenfen.ShenFenActivity
import com.selvolio.pinpin.ui.activity.me.shenfen.renzheng.RenZhengActivity
import com.selvolio.pinpin.utlis.FullyLinearLayoutManager

import app.common.util.ActivityLauncher

import kotlinx.android.synthetic.main.fragment_rests_order.*

import zentafen.app.Setting
import zentafen.base.BaseFragment
import zentafen.base.BaseRecyclerAdapter
import zentafen.utils.MyDialog
import zentafen.utils.ext_toast
import zentafen.utils.ext_typeToString

import java.util.concurrent.TimeUnit

class RestsOrderFragment() : BaseFragment<RestsOrderPresenter>(), RestsOrderView {

    /**
     * Adapter of the status "1" list (mRvDongTai); mAllOrderAdapter1 serves the status "4" list
     * (mRvDongTaiWan). Both are created in initView and are handed the same mDataList.
     */
    var mAllOrderAdapter: RestsUserOrderAdapter? = null
    var mAllOrderAdapter1: RestsUserOrderAdapter? = null
    /**
     * Holds the rows of the current status only, in page order. It is cleared on each fresh load
     * and grows with each page, so a clicked position indexes straight into it.
     */
    private var mDataList = mutableListOf<RestsUserOrderDate.Data.X>()
    /**
     * Set to 2 in initView when the "isType" setting is true, else 1, and passed to both adapters.
     * The fetch methods compute their own local role and do not read this field.
     */
    var role = 1
    /**
     * Last page requested. It is 1 after a fresh load, raised by getListDateEnd and lowered again
     * on failure.
     */
    var page = 1
    var uid = ""
    /**
     * Status of the list on show, "1" or "4". It sets the request's status and picks which adapter
     * getOrderList updates.
     */
    var status = "1"
    /**
     * Request parameters kept between calls. per_page stays 10 and uid is set once; the fetch
     * methods overwrite status, role, page, lon and lat before each request.
     */
    var map: MutableMap<String, String> = mutableMapOf("per_page" to "10")

    /**
     * Only this constructor adds "uid" to the request map, and keeps it in the arguments for a
     * re-created fragment. The no-argument one alone sends no uid at all.
     */
    constructor(uid: String) : this() {
        this.uid = uid
        map["uid"] = uid
        arguments = Bundle().apply { putString("uid", uid) }
        map["page"] = page.toString()
    }

    @SuppressLint("SetTextI18n")
    override fun getOrderList(t: RestsUserOrderDate) {
        if (t.isSuccess) {
            if (t.data.count.isEmpty()) {
            }
            // The status totals are written on every successful reply, even one that carries no
            // rows.
            mTvDaiJiaNum.ext_typeToString(resources.getString(R.string.daijiedannum), "${t.data.status_count.confirmed_total}")
            mTvWanChengNum.ext_typeToString(resources.getString(R.string.yiwanchengnum), "${t.data.status_count.finished_total}")
            if (t.data.list.isNotEmpty()) {
                val previousSize = mDataList.size
                mDataList.addAll(t.data.list)
                if (status == "1") {
                    // Example: with 10 rows shown and 10 new ones, previousSize is 10, so only
                    // positions 10 to 19 are announced as inserted. A fresh load starts from an
                    // empty list and refreshes the whole adapter.
                    if (previousSize > 0) {
                        mAllOrderAdapter?.run {
                            setData(mDataList)
                            notifyItemRangeInserted(previousSize, t.data.list.size)
                        }
                    } else {
                        mAllOrderAdapter?.run {
                            setData(mDataList)
                            notifyDataSetChanged()
                        }
                    }
                } else {
                    if (previousSize > 0) {
                        mAllOrderAdapter1?.run {
                            setData(mDataList)
                            notifyItemRangeInserted(previousSize, t.data.list.size)
                        }
                    } else {
                        mAllOrderAdapter1?.run {
                            setData(mDataList)
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * The page that failed is asked for again by the next load-more.
     */
    override fun getOrderListFailed() {
        // page never drops below 1, so a failed first load leaves it at 1.
        if (page > 1) page -= 1
        map["page"] = page.toString()
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // A fragment the system re-creates comes back through the no-argument constructor.
        arguments?.getString("uid")?.let { uid = it; map["uid"] = it }
        mPresenter = RestsOrderPresenter()
        mPresenter.setView(this)
        mRvDongTai.layoutManager = FullyLinearLayoutManager(context)
        role = if (Setting.loadBoolean("isType")) 2 else 1
        mAllOrderAdapter = RestsUserOrderAdapter(context!!, role)
        mRvDongTaiWan.layoutManager = FullyLinearLayoutManager(context)
        mAllOrderAdapter1 = RestsUserOrderAdapter(context!!, role)
        // throttleFirst passes the first tap and drops further taps for 300 ms, so a quick double
        // tap reloads once. Switching tabs restarts at page 1 with an empty mDataList for the new
        // status.
        mTvDaiJiaNum.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mTvWanChengNum.setTextColor(ContextCompat.getColor(context!!, R.color.color_999999))
            mTvDaiJiaNum.setTextColor(ContextCompat.getColor(context!!, R.color.main))
            mRvDongTai.visibility = View.VISIBLE
            mRvDongTaiWan.visibility = View.GONE
            status = "1"
            getListDateStert()
        }
        mTvWanChengNum.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mTvDaiJiaNum.setTextColor(ContextCompat.getColor(context!!, R.color.color_999999))
            mTvWanChengNum.setTextColor(ContextCompat.getColor(context!!, R.color.main))
            mRvDongTai.visibility = View.GONE
            mRvDongTaiWan.visibility = View.VISIBLE
            status = "4"
            getListDateStert()
        }
        // Only mAllOrderAdapter gets a click listener. It is chosen by the same "isType" flag that
        // sets role: false opens the order by its order_sn, true runs the checks and accepts the
        // order.
        if (!Setting.loadBoolean("isType")) {
            mAllOrderAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // A blank order_sn cannot open the order, so a toast is shown instead.
                    if (mDataList[position].order_sn.isBlank()) {
                        ext_toast(resources.getString(R.string.shujuhuoqushibai))
                        return
                    }
                    ActivityLauncher.startActivityWithTagAndType(context!!, JieOrderActivity::class.java, mDataList[position].order_sn, "1")
                }
            })
        } else {
            mAllOrderAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // These checks run only when is_identified is not 1. Order types 3 and 4 need
                    // is_identified: a value of 3 only shows a toast, and any other value also
                    // opens ShenFenActivity. Other types then need is_idcard_auth the same way,
                    // where 3 gives a toast and other values open RenZhengActivity.
                    if (Setting.loadInt("is_identified") != 1) {
                        if (mDataList[position].order_type == 3 || mDataList[position].order_type == 4) {
                            if (Setting.loadInt("is_identified") == 3) {
                                ext_toast(resources.getString(R.string.ninderenzhengzaishenhezhong))
                            } else {
                                ext_toast(resources.getString(R.string.qingjinxingjiashizhengrenzheng))
                                ActivityLauncher.startActivityWithTag(context as Activity, ShenFenActivity::class.java, "1")
                            }
                            return
                        }
                        if (Setting.loadInt("is_idcard_auth") != 1) {
                            if (Setting.loadInt("is_idcard_auth") == 3) {
                                ext_toast(resources.getString(R.string.ninderenzhengzaishenhezhong))
                            } else {
                                ext_toast(resources.getString(R.string.qingjinxingshenfenyanzheng))
                                ActivityLauncher.startActivity(context as Activity, RenZhengActivity::class.java)
                            }
                            return
                        }
                    }
                    // order_sn is passed again on its own so onOrderAccepted can open the detail
                    // screen for that order.
                    mPresenter.acceptOrder(mutableMapOf("order_sn" to mDataList[position].order_sn), mDataList[position].order_sn)
                }
            })
        }
        mRvDongTai.adapter = mAllOrderAdapter
        // Each adapter is given the status string of the list it serves, matching the status
        // values used in requests.
        mAllOrderAdapter!!.setStatus("1")
        mRvDongTaiWan.adapter = mAllOrderAdapter1
        mAllOrderAdapter1!!.setStatus("4")
        // The first load uses the default status "1".
        getListDateStert()
    }

    override fun getListDateStert() {
        // Fresh load: page resets to 1 and mDataList is cleared before the request. Both adapters
        // are notified at once, so neither keeps showing removed rows while the reply is pending.
        page = 1
        val role = if (Setting.loadBoolean("isType")) {
            2
        } else {
            1
        }
        map["status"] = status
        map["role"] = role.toString()
        map["page"] = page.toString()
        // Location is read from saved settings on every call, so a changed position is picked up
        // by the next request.
        map["lon"] = Setting.loadString("longitude")
        map["lat"] = Setting.loadString("latitude")
        mDataList.clear()
        mAllOrderAdapter?.notifyDataSetChanged()
        mAllOrderAdapter1?.notifyDataSetChanged()
        mPresenter.fetchOrderList(map)
    }

    override fun getListDateEnd() {
        // page is raised before the request, and getOrderListFailed lowers it on failure so the
        // same page is tried again. Example: after pages 1 and 2, page becomes 3; a failure sets
        // it back to 2, and the next call asks for 3 again. mDataList is kept, so the reply is
        // appended.
        page += 1
        val role = if (Setting.loadBoolean("isType")) {
            2
        } else {
            1
        }
        map["status"] = status
        map["role"] = role.toString()
        map["page"] = page.toString()
        map["lon"] = Setting.loadString("longitude")
        map["lat"] = Setting.loadString("latitude")
        mPresenter.fetchOrderList(map)

    }

    /**
     * On success, shows a dialog whose three listed views each close it. Only mTvMingXi also opens
     * HelpOrderDetlisActivity with the orderSn that was passed to acceptOrder. On failure, the
     * reply's message is shown as a toast.
     */
    override fun onOrderAccepted(t: MvpBlankPojo, orderSn: String) {
        if (t.isSuccess) {
            val dialog = MyDialog(context!!, R.layout.dialog_ganxie_leifeng, arrayOf(R.id.mIvClose, R.id.mTvChengGong, R.id.mTvMingXi))
            val mTvChengGong = dialog.customView.findViewById<TextView>(R.id.mTvChengGong)
            val mTvTitle = dialog.customView.findViewById<TextView>(R.id.mTvHint)
            val mTvJiFenaaa = dialog.customView.findViewById<TextView>(R.id.mTvLeiFengContent)
            mTvJiFenaaa.text = resources.getString(R.string.xiwangninzhunshianxuqiuwancheng)
            mTvTitle.text = resources.getString(R.string.ganxieleifengtongzhijiedan)
            dialog.setOnCenterItemClickListener(object : MyDialog.OnCenterItemClickListener {
                override fun OnCenterItemClick(dialog: MyDialog, view: View) {
                    when (view.id) {
                        R.id.mIvClose -> {
                            dialog.dismiss()
                        }
                        R.id.mTvChengGong -> {
                            dialog.dismiss()
                        }
                        R.id.mTvMingXi -> {
                            dialog.dismiss()
                            val mIntent = Intent(context!!, HelpOrderDetlisActivity::class.java)
                            mIntent.putExtra("order_sn", orderSn)
                            mIntent.putExtra("mingxi", false)
                            startActivity(mIntent)
                        }
                    }
                }
            })
            dialog.show()
        } else {
            ext_toast(t.msg)
        }
    }


    /**
     * Layout resource for this fragment; it holds the views that initView reaches through
     * synthetic properties.
     */
    override fun getCreateView(): Int {
        return R.layout.fragment_rests_order
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
