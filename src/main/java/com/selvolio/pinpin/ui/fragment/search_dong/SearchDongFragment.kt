/*
 * Shows a paged list of searched orders inside SearchResultActivity and lets the user open or
 * accept an order. Each load fills one shared parameter map with the uid, a fixed page size of 10,
 * the page number, the saved longitude and latitude, and the host activity's search text, then
 * passes it to SearchDongPresenter. The presenter reports back through getOrderList,
 * getOrderListFailed and onOrderAccepted. Those callbacks append to mDataList, roll back the page
 * counter, or show a thank-you dialog. What a tap on an item does depends on the saved "isType"
 * flag and on identity-check flags.
 */
package com.selvolio.pinpin.ui.fragment.search_dong

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.common.util.ActivityLauncher
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.SearchOrderAdapter
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.SearchOrderDate
import com.selvolio.pinpin.ui.activity.main.jie_order.JieOrderActivity
import com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis.HelpOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.me.shenfen.ShenFenActivity
import com.selvolio.pinpin.ui.activity.me.shenfen.renzheng.RenZhengActivity
import com.selvolio.pinpin.ui.activity.shequ.sousuo.search_result.SearchResultActivity
import com.selvolio.pinpin.utlis.FullyLinearLayoutManager

import zentafen.app.Setting
import zentafen.base.BaseFragment
import zentafen.base.BaseRecyclerAdapter
import zentafen.utils.MyDialog
import zentafen.utils.ext_toast

class SearchDongFragment() : BaseFragment<SearchDongPresenter>() , SearchDongView {
    override fun getCreateView(): Int {
        return R.layout.fragment_search_dong
    }
    /**
     * Set in initView: 2 when the saved "isType" flag is true, otherwise 1. It is passed to the
     * adapter.
     */
    var role: Int = 1
    /**
     * Holds every page loaded since the last refresh. Item-click positions index straight into
     * this list, so it must stay in step with what the adapter shows.
     */
    private var mDataList: MutableList<SearchOrderDate.Data.X> = ArrayList()
    /**
     * The page number, counted from 1. Refresh resets it, load-more increments it, and a failed
     * load decrements it, but never below 1.
     */
    var page: Int = 1
    var uid = ""
    var mAllOrderAdapter: SearchOrderAdapter? = null
    /**
     * Reused for every request. "per_page" never changes; the page, location and keyword entries
     * are overwritten before each load.
     */
    var map: MutableMap<String, String> = mutableMapOf("per_page" to "10")

    /**
     * Stores the uid in the field, in the request map and in the arguments bundle. This
     * constructor also seeds "page" with "1".
     */
    constructor(uid: String) : this() {
        this.uid = uid
        map["uid"] = uid
        map["page"] = page.toString()
        arguments = Bundle().apply { putString("uid", uid) }
    }

    override fun initView() {
        // A fragment the system re-creates comes back through the no-argument constructor.
        arguments?.getString("uid")?.let { uid = it; map["uid"] = it }
        // The presenter must exist before the first load. The loads call it through a safe call,
        // so a request made before this line would silently do nothing.
        mPresenter = SearchDongPresenter()
        mPresenter?.view = this
        // finishLoadMore and finishRefresh run right after each request is started, so the spinner
        // stops without waiting for the response.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getListDateEnd()
                refreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                getListDateStert()
                refreshlayout.finishRefresh()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = FullyLinearLayoutManager(context)
        role = if (Setting.loadBoolean("isType")) 2 else 1
        mAllOrderAdapter = SearchOrderAdapter(context!!, role)
        // When "isType" is false, a tap opens JieOrderActivity with the order number and type "1".
        // A blank order number only shows a toast.
        if (!Setting.loadBoolean("isType")) {
            mAllOrderAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    if (mDataList[position].order_sn.isBlank()) {
                        ext_toast(resources.getString(R.string.shujuhuoqushibai))
                        return
                    }
                    ActivityLauncher.startActivityWithTagAndType(context!!, JieOrderActivity::class.java, mDataList[position].order_sn, "1")
                }

            })
        } else {
            // When "isType" is true, a tap tries to accept the order, but identity checks come
            // first. Order types 3 and 4 need is_identified; other types need is_idcard_auth. In
            // both cases a value of 3 means "under review" and only shows a toast; any other value
            // sends the user to the matching verification screen. Example: is_identified 0,
            // order_type 2 and is_idcard_auth 1 leads to acceptOrder.
            mAllOrderAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    if (Setting.loadInt("is_identified") != 1) {
                        if (mDataList[position].order_type == 3 || mDataList[position].order_type == 4) {
                            if (Setting.loadInt("is_identified") == 3) {
                                ext_toast(resources.getString(R.string.ninderenzhengzaishenhezhong))
                            } else {
                                ext_toast(resources.getString(R.string.qingjinxingjiashizhengrenzheng))
                                ActivityLauncher.startActivityWithTag(context as Activity, ShenFenActivity::class.java, "1")
                            }
                        } else {
                            if (Setting.loadInt("is_idcard_auth") != 1) {
                                if (Setting.loadInt("is_idcard_auth") == 3) {
                                    //  正在审核
                                    ext_toast(resources.getString(R.string.ninderenzhengzaishenhezhong))
                                } else {
                                    ext_toast(resources.getString(R.string.qingjinxingshenfenyanzheng))
                                    //  去实名认证
                                    ActivityLauncher.startActivity(context as Activity, RenZhengActivity::class.java)
                                }
                            } else {
                                //  接受订单
                                val map = mutableMapOf("order_sn" to mDataList[position].order_sn)
                                // The order number goes in the request map and also on its own, so
                                // onOrderAccepted can open the detail screen for it.
                                mPresenter?.acceptOrder(map, mDataList[position].order_sn)
                            }

                        }
                    } else {
                        //  接受订单
                        val map = mutableMapOf("order_sn" to mDataList[position].order_sn)
                        // When is_identified is 1, the order is accepted straight away, whatever
                        // the order type or is_idcard_auth.
                        mPresenter?.acceptOrder(map, mDataList[position].order_sn)
                    }
                }
            })
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAllOrderAdapter
        // The first load starts here, after the adapter and click handling are in place.
        getListDateStert()
        // getListDateStert has just cleared mDataList, so the empty-list view shows here unless a
        // page has already been added by this point.
        if (mDataList.size < 1) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mLLLLaaL).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.mTvListNullTishi).text = resources.getString(R.string.order_list_null_tishi)
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.mLLLLaaL).visibility = View.GONE
        }
    }

    /**
     * Starts the list over from page 1. Location and keyword are read again on each call, so a new
     * search text takes effect on refresh.
     */
    override fun getListDateStert() {
        page = 1
        map["page"] = page.toString()
        map["lon"] = Setting.loadString("longitude")
        map["lat"] = Setting.loadString("latitude")
        // The cast requires the fragment to be hosted by SearchResultActivity; any other host
        // throws ClassCastException.
        map["keyword"] = (activity as SearchResultActivity).getContent()
        // Clearing and notifying before the request makes the old rows disappear at once, rather
        // than when the response arrives.
        mDataList.clear()
        mAllOrderAdapter?.setData(mDataList)
        mAllOrderAdapter?.notifyDataSetChanged()
        mPresenter?.loadOrderList(map)
    }

    override fun getListDateEnd() {
        // The page is raised before the request is made. If the request fails, getOrderListFailed
        // lowers it again.
        page++
        map["page"] = page.toString()
        map["lon"] = Setting.loadString("longitude")
        map["lat"] = Setting.loadString("latitude")
        map["keyword"] = (activity as SearchResultActivity).getContent()
        mPresenter?.loadOrderList(map)
    }

    /**
     * A failed response changes nothing. A successful empty page only updates visibility.
     */
    override fun getOrderList(date: SearchOrderDate) {
        if (date.isSuccess) {
            if (date.data.list.isNotEmpty()) {
                // The size before appending decides how the adapter is notified: a full refresh
                // when the list was empty (first page), otherwise a single-item notification at
                // itemCount.
                val count = mDataList.size
                mDataList.addAll(date.data.list)
                if (mDataList.size < 1) {
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.mLLLLaaL).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.mTvListNullTishi).text = resources.getString(R.string.order_list_null_tishi)
                } else {
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.mLLLLaaL).visibility = View.GONE
                }
                if (count > 0) {
                    if (mAllOrderAdapter != null) {
                        mAllOrderAdapter!!.setData(mDataList)
                        mAllOrderAdapter!!.notifyItemChanged(mAllOrderAdapter!!.itemCount)
                    }
                } else {
                    if (mAllOrderAdapter != null) {
                        mAllOrderAdapter!!.setData(mDataList)
                        mAllOrderAdapter!!.notifyDataSetChanged()
                    }
                }
            } else {
                // A successful empty page keeps the rows already shown. The empty message appears
                // only when nothing has been loaded at all.
                if (mDataList.size < 1) {
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.mLLLLaaL).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.mTvListNullTishi).text = resources.getString(R.string.order_list_null_tishi)
                } else {
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.mLLLLaaL).visibility = View.GONE
                }
            }
        }
    }

    /**
     * The page that failed is asked for again by the next load-more.
     */
    override fun getOrderListFailed() {
        // Example: loading page 3 fails, so page drops back to 2, and the next getListDateEnd
        // requests 3 again. On page 1 the value stays 1.
        if (page > 1) page -= 1
        map["page"] = page.toString()
    }

    /**
     * orderSn is the number that was passed to acceptOrder. On failure, the server message is
     * shown as a toast.
     */
    override fun onOrderAccepted(pojo: MvpBlankPojo, orderSn: String) {
        if (pojo.isSuccess) {
            // These are the view ids whose clicks the listener below handles.
            val integers = arrayOf(R.id.mIvZXClose, R.id.mTvGexie, R.id.mTvShinei)
            val myDialog = MyDialog(context!!, R.layout.dialog_ganxie_leifeng, integers)
            val mTvGexie = myDialog.customView.findViewById<TextView>(R.id.mTvGexie)
            val mTvTitle = myDialog.customView.findViewById<TextView>(R.id.mTwHhh)
            val mTvJiFenaaa = myDialog.customView.findViewById<TextView>(R.id.mTvNeiRong)
            mTvJiFenaaa.text = resources.getString(R.string.xiwangninzhunshianxuqiuwancheng)
            mTvTitle.text = resources.getString(R.string.ganxieleifengtongzhijiedan)
            myDialog.setOnCenterItemClickListener(object : MyDialog.OnCenterItemClickListener {
                override fun OnCenterItemClick(dialog: MyDialog, view: View) {
                    when (view.id) {
                        R.id.mIvZXClose -> {
                            dialog.dismiss()
                        }
                        // Only this button leads anywhere. It opens the order detail screen for
                        // the accepted order, with "mingxi" set to false.
                        R.id.mTvShinei -> {
                            dialog.dismiss()
                            var intent: Intent = Intent(context!!, HelpOrderDetlisActivity::class.java)
                            intent.putExtra("order_sn", orderSn)
                            intent.putExtra("mingxi", false)
                            startActivity(intent)
                        }
                        R.id.mTvGexie -> {
                            dialog.dismiss()
                        }
                    }
                }
            })
            myDialog.show()
        } else {
            ext_toast(pojo.msg)
        }
    }

    /**
     * Adds nothing beyond the base class. The presenter and adapter references stay set after the
     * view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
