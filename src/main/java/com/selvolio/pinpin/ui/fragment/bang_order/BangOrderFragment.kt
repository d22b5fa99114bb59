/*
 * Shows a paged list of order entries for one order type, requested with the longitude and
 * latitude stored in Setting. A single mutable map holds every query parameter. The refresh and
 * load-more listeners, the visibility hint and setDete each change page or other keys in that map
 * and pass it on to the presenter. The presenter answers through getOrderList, which appends the
 * page to mList, rebinds the adapter and switches between the RecyclerView and mLLLLaaL, or
 * through getOrderListFailed, which steps the page back.
 */
package com.selvolio.pinpin.ui.fragment.bang_order

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.BangOrderAdapter
import com.selvolio.pinpin.bean.BangOrderList
import kotlinx.android.synthetic.main.fragment_bang_order.*
import zentafen.app.Setting
import zentafen.base.BaseFragment
import zentafen.utils.ext_toast

class BangOrderFragment() : BaseFragment<BangOrderPresenter>(), BangOrderView {
    var mList: MutableList<BangOrderList.Data.X> = mutableListOf()
    var page = 1           // 页码    默认为 1
    var type = "2"
    var per_page = 10
    var cur_x = Setting.loadString("longitude")      // 经度
    var cur_y = Setting.loadString("latitude")      // 纬度
    var mAllOrderAdapter: BangOrderAdapter? = null
    private var isFirst = true
    var orderType = 0
    /**
     * Built when the instance is created, so "order_type" starts as "1" and is overwritten once
     * orderType is known; orderType 0 is sent as "1" and orderType 2 as "3".
     */
    var map: MutableMap<String, String> = mutableMapOf("per_page" to per_page.toString(),
        "cur_x" to cur_x,
        "cur_y" to cur_y,
        "type" to type,
        "page" to page.toString(),
        "order_type" to (orderType + 1).toString()

    )

    constructor(orderType: Int) : this() {
        this.orderType = orderType
        this.map["order_type"] = (this.orderType + 1).toString()
        // The value is also put in arguments so that initView can restore orderType and
        // "order_type".
        arguments = Bundle().apply { putInt("orderType", orderType) }
    }

    override fun getCreateView(): Int {
        return R.layout.fragment_bang_order
    }

    override fun initView() {
        // A fragment the system re-creates comes back through the no-argument constructor.
        arguments?.let { orderType = it.getInt("orderType"); map["order_type"] = (orderType + 1).toString() }
        mPresenter = BangOrderPresenter()
        mPresenter.setView(this)

        // Coordinates are read from Setting again before each request, so the map carries the
        // latest stored position rather than the one read at construction.
        cur_x = Setting.loadString("longitude")
        cur_y = Setting.loadString("latitude")
        map["cur_x"] = cur_x
        map["cur_y"] = cur_y

        refreshLayout!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request, so page 3 becomes 4 and the presenter is
                // asked for page 4.
                page += 1
                map["page"] = page.toString()
                cur_x = Setting.loadString("longitude")
                cur_y = Setting.loadString("latitude")
                map["cur_x"] = cur_x
                map["cur_y"] = cur_y
                getList(map)
                refreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                // The list is cleared first so that the page-1 answer replaces the old items
                // instead of being appended to them.
                mList.clear()
                page = 1
                map["page"] = page.toString()
                cur_x = Setting.loadString("longitude")
                cur_y = Setting.loadString("latitude")
                map["cur_x"] = cur_x
                map["cur_y"] = cur_y
                getList(map)
                refreshlayout.finishRefresh()
            }
        })

        mAllOrderAdapter = BangOrderAdapter(baseActivity!!)
        recyclerView.layoutManager = LinearLayoutManager(baseActivity)
        recyclerView.adapter = mAllOrderAdapter


        mList.clear()
        getList(map)


        if (mList.size < 1) {
            recyclerView.visibility = View.GONE
            mLLLLaaL.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            mLLLLaaL.visibility = View.GONE
        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Runs whenever the fragment becomes visible, and once on the first call even if it is
        // hidden; each run starts again from page 1.
        if (userVisibleHint || isFirst) {
            isFirst = false
            mList.clear()
            page = 1
            map["page"] = page.toString()
            getList(map)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Successful pages are appended, so two pages of 10 items leave 20 in mList; after a failure
     * mList is kept as it was and bound to the adapter again.
     */
    override fun getOrderList(t: BangOrderList) {
        if (t.isSuccess) {
            mList.addAll(t.data.list)
        } else {
            getOrderListFailed()
            ext_toast(t.msg)
        }
        mAllOrderAdapter!!.data = mList
        mAllOrderAdapter!!.notifyDataSetChanged()

        // The RecyclerView is shown only while mList holds at least one item; otherwise mLLLLaaL
        // is shown in its place.
        if (mList.size < 1) {
            recyclerView.visibility = View.GONE
            mLLLLaaL.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            mLLLLaaL.visibility = View.GONE
        }
    }

    /**
     * The page that failed is asked for again by the next load-more.
     */
    override fun getOrderListFailed() {
        // The page never drops below 1, so a failure on page 1 leaves page at 1.
        if (page > 1) page -= 1
        map["page"] = page.toString()
    }


    // 仅在已获得定位权限时请求列表
    fun getList(map: MutableMap<String, String>) {
        // Without the location permission group no request is sent, and neither getOrderList nor
        // getOrderListFailed is called.
        if (AndPermission.hasPermissions(this, Permission.Group.LOCATION)) {
            mPresenter.getOrderList(map)
        }
    }

    fun setDete(valueSelected: Int, selected1: Int, selectedMax: Int, selectDi: Int) {
        page = 1
        map["page"] = page.toString()
        map["price_max"] = selectedMax.toString()
        map["distance"] = valueSelected.toString()
        map["price_min"] = selected1.toString()
        // A zero selectDi leaves any earlier "price_order" value in the map, so a previous price
        // ordering still applies.
        if (selectDi != 0) {
            map["price_order"] = selectDi.toString()
        }
        mList.clear()
        mPresenter.getOrderList(map)
    }

}
