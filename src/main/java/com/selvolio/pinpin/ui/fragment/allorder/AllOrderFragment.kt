/*
 * Shows a paged list of orders filtered by one order status, with pull-to-refresh and load-more.
 * Each request goes through AllOrderPresenter with the shared params map, and the reply comes back
 * through getOrderList, which appends to mList and redraws the adapter. The page field and
 * params["page"] must be kept in step by hand, and getOrderListFailed rolls the page back. An
 * empty list swaps recyclerView for the mLLLLaaL view.
 */
package com.selvolio.pinpin.ui.fragment.allorder

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.AllOrderAdapter
import com.selvolio.pinpin.bean.MyHelpOrderDate

import kotlinx.android.synthetic.main.fragment_all_order.*

import zentafen.app.Setting
import zentafen.base.BaseFragment
import zentafen.utils.ext_toast

/**
 * All Order
 */
@SuppressLint("ValidFragment")
class AllOrderFragment() : BaseFragment<AllOrderPresenter>(), AllOrderView {
    override fun getCreateView(): Int = R.layout.fragment_all_order

    var allOrderAdapter: AllOrderAdapter? = null
    var mList: MutableList<MyHelpOrderDate.Data.X> = arrayListOf()

    var page = 1
    var perPage = 10
    var longitude: String = Setting.loadString("longitude")
    var latitude: String = Setting.loadString("latitude")

    var orderStatus: Int=0
    /**
     * The map holds string copies taken when the fragment is built, so each later change to page
     * or orderStatus has to be written back into it.
     */
    var params: MutableMap<String, String> = mutableMapOf(
        "per_page" to perPage.toString(),
        "cur_x" to longitude,
        "cur_y" to latitude,
        "page" to page.toString(),
        "order_status" to orderStatus.toString()
    )


    /**
     * The property initializers have already run with orderStatus 0, so the status and coordinates
     * are written into params again here.
     */
    constructor(orderStatus: Int) : this() {
        this.orderStatus = orderStatus
        arguments = Bundle().apply { putInt("orderStatus", orderStatus) }
        longitude = Setting.loadString("longitude")
        latitude = Setting.loadString("latitude")
        params["cur_x"] = longitude
        params["cur_y"] = latitude
        params["order_status"] = orderStatus.toString()
    }

    override fun getOrderList(t: MyHelpOrderDate) {
        if (t.isSuccess) {
            //加载完成
            mList.addAll(t.data.list)

            allOrderAdapter!!.setData(mList)
            allOrderAdapter!!.notifyDataSetChanged()

            // The synthetic view lookup can yield null once the fragment's view is gone, for
            // example when a reply arrives after the view is destroyed.
            if (recyclerView != null) {
                if (mList.size < 1) {
                    recyclerView.visibility = View.GONE
                    mLLLLaaL.visibility = View.VISIBLE
                } else {
                    recyclerView.visibility = View.VISIBLE
                    mLLLLaaL.visibility = View.GONE
                }
            }
        } else {
            // An unsuccessful reply rolls the page back just like a request that got no answer.
            getOrderListFailed()
            ext_toast(t.msg)

            if (recyclerView != null) {
                if (mList.size < 1) {
                    recyclerView.visibility = View.GONE
                    mLLLLaaL.visibility = View.VISIBLE
                } else {
                    recyclerView.visibility = View.VISIBLE
                    mLLLLaaL.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The page that failed is asked for again by the next load-more.
     */
    override fun getOrderListFailed() {
        // Load-more moves page from 2 to 3; if that fails, page drops back to 2, but page 1 never
        // drops below 1.
        if (page > 1) page -= 1
        params["page"] = page.toString()
    }

    override fun initView() {
        // A fragment the system re-creates comes back through the no-argument constructor.
        arguments?.let { orderStatus = it.getInt("orderStatus"); params["order_status"] = orderStatus.toString() }
        mPresenter = AllOrderPresenter()
        mPresenter.setView(this)

        refreshLayout!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Load the next page and append it
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page += 1
                params["page"] = page.toString()
                mPresenter.getOrderList(params)
                // The spinner is stopped as soon as the request is sent, not when the reply
                // arrives.
                refreshLayout.finishLoadMore()
            }

            // Reload from the first page
            override fun onRefresh(refreshlayout: RefreshLayout) {
                mList.clear()
                page = 1
                params["page"] = page.toString()
                mPresenter.getOrderList(params)
                refreshlayout.finishRefresh()
            }

        })

        allOrderAdapter = AllOrderAdapter(baseActivity!!)
        recyclerView.layoutManager = LinearLayoutManager(baseActivity)
        recyclerView.adapter = allOrderAdapter

        mList.clear()
        mPresenter.getOrderList(params)


        // mList was just cleared, so unless the presenter has already called back, the empty view
        // shows until getOrderList switches it.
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
    }
}
