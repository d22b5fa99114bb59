/*
 * Shows one order status's orders as a paged list with pull-to-refresh, load-more and an empty
 * placeholder. initView wires a MyOrderPresenter to this view, sets up the refresh listener and
 * the adapter, then requests page 1. The presenter answers through getOrderList or
 * getOrderListFailed. Every request sends the shared map, so page and order status must be written
 * into the map whenever they change. Rows from successive pages accumulate in mList, and the
 * adapter is handed the whole list after each answer.
 */
package com.selvolio.pinpin.ui.fragment.my_order

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.MyOrderAdapter
import com.selvolio.pinpin.bean.MyOrderDate

import zentafen.app.Setting
import zentafen.utils.ext_toast

class MyOrderFragment() : zentafen.base.BaseFragment<MyOrderPresenter>(),MyOrderView {
    var mAllOrderAdapter: MyOrderAdapter?=null
    var mList:MutableList<MyOrderDate.Data.X> = mutableListOf()
    var page:Int = 1
    var per_page:Int = 10
    var cur_x:String = Setting.loadString("longitude")
    var cur_y:String = Setting.loadString("latitude")
    var orderStatus = 0
    /**
     * The entries are strings fixed when the map is built, so they do not follow later changes to
     * page or orderStatus; each such change writes its entry again, e.g. page 3 also sets
     * map["page"] to "3".
     */
    var map:MutableMap<String, String> = mutableMapOf(
        "per_page" to per_page.toString(),
        "cur_x" to cur_x,
        "cur_y" to cur_y,
        "page" to page.toString(),
        "order_status" to orderStatus.toString()
    )
    /**
     * The map was built while orderStatus was still 0, so its entry is overwritten here. The
     * status is also put into the arguments so that initView can restore it.
     */
    constructor(p0: Int):this() {
        this.orderStatus = p0
        this.cur_x = Setting.loadString("longitude")
        this.cur_y = Setting.loadString("latitude")
        this.map["cur_x"] = this.cur_x
        this.map["cur_y"] = this.cur_y
        this.map["order_status"] = this.orderStatus.toString()
        arguments = Bundle().apply { putInt("orderStatus", p0) }
    }
    /**
     * A successful page is appended to mList, and the adapter gets the full list again. After a
     * refresh, mList was cleared first, so the list holds only the new first page.
     */
    override fun getOrderList(t: MyOrderDate) {
        if(t.isSuccess){
            mList.addAll(t.data.list)
            this.mAllOrderAdapter!!.setData(mList)
            this.mAllOrderAdapter!!.notifyDataSetChanged()
            // The answer can arrive when the fragment has no view, so visibility is only toggled
            // while the list view exists.
            if(this@MyOrderFragment.view?.findViewById<RecyclerView>(R.id.recyclerView)!=null){
                // show the empty placeholder while there are no orders
                if (mList.size<1){
                    this@MyOrderFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility=View.GONE
                    this@MyOrderFragment.requireView().findViewById<LinearLayout>(R.id.mLLLLaaL).visibility=View.VISIBLE
                }else{
                    this@MyOrderFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility=View.VISIBLE
                    this@MyOrderFragment.requireView().findViewById<LinearLayout>(R.id.mLLLLaaL).visibility=View.GONE
                }
            }
        }else{
            // Rolls page back so the map again names the last page that loaded.
            getOrderListFailed()
            ext_toast(t.msg)
            if(this@MyOrderFragment.view?.findViewById<RecyclerView>(R.id.recyclerView)!=null){
                if (mList.size<1){
                    this@MyOrderFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility=View.GONE
                    this@MyOrderFragment.requireView().findViewById<LinearLayout>(R.id.mLLLLaaL).visibility=View.VISIBLE
                }else{
                    this@MyOrderFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility=View.VISIBLE
                    this@MyOrderFragment.requireView().findViewById<LinearLayout>(R.id.mLLLLaaL).visibility=View.GONE
                }
            }
        }
    }

    /**
     * The page that failed is asked for again by the next load-more.
     */
    override fun getOrderListFailed() {
        // Example: a load-more moves page from 2 to 3 and fails, so page returns to 2 and the next
        // load-more asks for 3 again. Page 1 is never lowered.
        if (page > 1) page -= 1
        map["page"] = page.toString()
    }

    override fun initView() {
        // A fragment the system re-creates comes back through the no-argument constructor.
        arguments?.let { orderStatus = it.getInt("orderStatus"); map["order_status"] = orderStatus.toString() }
        mPresenter = MyOrderPresenter()
        mPresenter.setView(this)
        this@MyOrderFragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request, and load-more is finished at once
                // rather than when the answer comes.
                page++
                map["page"] = page.toString()
                mPresenter.loadOrderList(map)
                refreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
               // Clearing first makes the coming answer replace the list instead of being appended
               // to it.
               mList.clear()
                page=1
                map["page"] = page.toString()
                mPresenter.loadOrderList(map)
                refreshLayout.finishRefresh()
            }

        })
        this.mAllOrderAdapter = MyOrderAdapter(baseActivity!!)
        this@MyOrderFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .layoutManager = LinearLayoutManager(baseActivity)

        this.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = this.mAllOrderAdapter
        mList.clear()
        mPresenter.loadOrderList(map)
        // mList was just cleared, so the placeholder shows unless the presenter has already
        // answered. getOrderList sets the visibility again when the answer comes.
        if (mList.size<1){
            this@MyOrderFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility=View.GONE
            this@MyOrderFragment.requireView().findViewById<LinearLayout>(R.id.mLLLLaaL).visibility=View.VISIBLE
        }else{
            this@MyOrderFragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility=View.VISIBLE
            this@MyOrderFragment.requireView().findViewById<LinearLayout>(R.id.mLLLLaaL).visibility=View.GONE
        }
    }


    override fun getCreateView(): Int =R.layout.fragment_my_order

     override fun onDestroyView() {
        super.onDestroyView()
    }
}
