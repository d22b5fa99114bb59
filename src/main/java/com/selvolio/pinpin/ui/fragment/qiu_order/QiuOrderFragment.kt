/*
 * Shows a paged list of orders fetched through QiuOrderPresenter and filtered by location, price
 * and distance. Every request sends the shared queryMap, so each change to page, coordinates or
 * filters must be written into it as a string before the call. The presenter answers through
 * getOrderList, which appends to mList and switches between recyclerView and the empty view
 * mLLLLaaL. A failure answer steps page back one, so the next load-more asks for the failed page
 * again.
 */
package com.selvolio.pinpin.ui.fragment.qiu_order

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.permission.AndPermission
import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.QiuOrderAdapter
import com.selvolio.pinpin.bean.BangOrderList
import kotlinx.android.synthetic.main.fragment_qiu_order.*
import zentafen.app.Setting
import zentafen.base.BaseFragment
import zentafen.utils.ext_toast

class QiuOrderFragment() : BaseFragment<QiuOrderPresenter>(), QiuOrderView {
    var orderType = 0
    var mList: MutableList<BangOrderList.Data.X> = ArrayList()
    var page = 1
    var perPage = 10
    var curX = Setting.loadString("longitude")
    var curY = Setting.loadString("latitude")
    /**
     * Built from the field values at construction, so later changes to page or orderType reach
     * requests only when copied in here.
     */
    var queryMap = mutableMapOf(
        "per_page" to "$perPage",
        "cur_x" to curX,
        "cur_y" to curY,
        "page" to "$page",
        "order_type" to "${orderType.plus(1)}"
    )
    private var firstLoad = true
    var orderAdapter: QiuOrderAdapter? = null

    constructor(orderType: Int) : this() {
        this.orderType = orderType
        // Stored in arguments so initView can restore orderType after the system re-creates the
        // fragment.
        arguments = Bundle().apply { putInt("orderType", orderType) }
        queryMap["order_type"] = "${this.orderType.plus(1)}"
    }

    override fun getCreateView(): Int {

        return R.layout.fragment_qiu_order
    }

    private fun reloadData() {
        mList.clear()
        requestOrders(queryMap)
    }

    override fun getOrderList(list: BangOrderList) {
        if (list.isSuccess) {
            // Appends rather than replaces, so refresh and filter paths clear mList before
            // requesting.
            mList.addAll(list.data.list)

        } else {
            getOrderListFailed()
            ext_toast(list.msg)
        }
        orderAdapter!!.setData(mList)
        orderAdapter!!.notifyDataSetChanged()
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
        // Page 3 falls back to 2, and page 1 stays 1.
        if (page > 1) page -= 1
        queryMap["page"] = "$page"
    }

    override fun initView() {
        // A fragment the system re-creates comes back through the no-argument constructor.
        arguments?.let { orderType = it.getInt("orderType"); queryMap["order_type"] = "${orderType.plus(1)}" }
        mPresenter = QiuOrderPresenter()
        this.mPresenter.setView(this)
        //请求参数
        curX = Setting.loadString("longitude")
        curY = Setting.loadString("latitude")
        queryMap["cur_x"] = curX
        queryMap["cur_y"] = curY

        refreshLayout!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                //加载更多
                //请求参数
                curX = Setting.loadString("longitude")
                curY = Setting.loadString("latitude")
                queryMap["cur_x"] = curX
                queryMap["cur_y"] = curY
                // Advanced before the request; a failure answer undoes it through
                // getOrderListFailed.
                page += 1
                queryMap["page"] = "$page"
                requestOrders(queryMap)
                refreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // 刷新
                //请求参数
                curX = Setting.loadString("longitude")
                curY = Setting.loadString("latitude")
                queryMap["cur_x"] = curX
                queryMap["cur_y"] = curY
                mList.clear()
                // Restarting at page 1 together with the cleared list keeps a refresh from
                // appending to old pages.
                page = 1
                queryMap["page"] = "$page"
                requestOrders(queryMap)
                refreshLayout.finishRefresh()
            }
        })
        orderAdapter = QiuOrderAdapter(context = baseActivity!!)
        recyclerView.layoutManager =
            LinearLayoutManager(baseActivity)
        recyclerView.adapter = orderAdapter
        mList.clear()
        //真实数据
        requestOrders(queryMap)
        // getOrderList repeats this toggle whenever an answer arrives.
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
        // firstLoad makes the first call request even when the fragment is not visible; later
        // calls request only when visible.
        if (userVisibleHint || firstLoad) {
            firstLoad = false
            mList.clear()
            requestOrders(queryMap)
        }
    }

    // Only requests when the required permission group is already granted
    fun requestOrders(queryMap: MutableMap<String, String>) {
        // Without the location group nothing is requested and no callback runs, so the list keeps
        // its current contents.
        if (AndPermission.hasPermissions(this, com.yanzhenjie.permission.runtime.Permission.Group.LOCATION)) {
            this.mPresenter.getOrderList(queryMap)
        }
    }

    //筛选查询
    fun applyFilter(distance: Int, priceMin: Int, priceMax: Int, priceOrder: Int) {
        page = 1
        queryMap["page"] = "$page"
        queryMap["price_max"] = "$priceMax"
        queryMap["distance"] = "$distance"
        queryMap["price_min"] = "$priceMin"
        // A zero priceOrder leaves any earlier price_order value in the map.
        if (priceOrder != 0) {
            queryMap["price_order"] = "$priceOrder"
        }

        mList.clear()
        this.mPresenter.getOrderList(queryMap)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
