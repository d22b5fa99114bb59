/*
 * Shows one community feed tab in a two-column staggered grid, with pull-to-refresh, load-more and
 * a like toggle on each row. The tab type, the current page and one shared row list drive every
 * request, and each request also carries the stored longitude and latitude. Answers are appended
 * to the list, a failed page undoes its step, and a like answer patches a single row.
 */
package com.selvolio.pinpin.ui.fragment.guan_zhu

import android.os.Bundle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.DongTaiAdapter
import com.selvolio.pinpin.bean.DianZanDate
import com.selvolio.pinpin.bean.DongTaiDate
import com.selvolio.pinpin.utlis.FullyStaggeredGridLayoutManager
import kotlinx.android.synthetic.main.fragment_search_dong.*
import zentafen.app.Setting
import zentafen.base.BaseFragment
import zentafen.base.BaseRecyclerAdapter
import zentafen.utils.ext_toast

/**
 * 社区 feed tab: type 2 关注, 3 附近, 4 热搜.
 */
class SheQuHomeFragment() : BaseFragment<SheQuHomePresenter>(), SheQuHomeView, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Sent as the request's type, and also passed to the adapter when it is built.
     */
    var type = 2
    var page = 1
    private val mDataList = mutableListOf<DongTaiDate.Data.X>()
    var mDongTaiAdapter: DongTaiAdapter? = null

    constructor(type: Int) : this() {
        this.type = type
        arguments = Bundle().apply { putInt("type", type) }
    }

    override fun getCreateView(): Int {
        return R.layout.fragment_search_dong
    }

    override fun initView() {
        // A fragment the system re-creates comes back through the no-argument constructor.
        arguments?.let { type = it.getInt("type") }
        mPresenter = SheQuHomePresenter()
        mPresenter.setView(this)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more steps page before loading, and user_Dong_TaiFailed steps it back if
                // that page fails, so 3 goes back to 2.
                page++
                loadData()
                refreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
                refreshLayout.finishRefresh()
            }
        })
        // The second argument is fixed at 2 here, while the profile grid in DongTaiFragment passes
        // its own originType.
        mDongTaiAdapter = DongTaiAdapter(context!!, type, 2)
        mDongTaiAdapter!!.setOnItemClickListener(this)
        mDongTaiAdapter!!.setData(mDataList)
        recyclerView.layoutManager = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = mDongTaiAdapter
        refreshData()
    }

    private fun refreshData() {
        page = 1
        // The list is emptied before the first page is asked for, so user_Dong_Tai can always
        // append.
        mDataList.clear()
        loadData()
    }

    private fun loadData() {
        // The coordinates are read from the stored settings again for each page.
        val map = mutableMapOf("type" to type.toString(), "page" to page.toString(), "per_page" to "10",
            "lon" to Setting.loadString("longitude"), "lat" to Setting.loadString("latitude"))
        mPresenter.user_Dong_Tai(map)
    }

    override fun user_Dong_Tai(date: DongTaiDate) {
        if (date.isSuccess) {
            // Appends whatever page came back.
            mDataList.addAll(date.data.list)
            mDongTaiAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The page that failed is asked for again by the next load-more.
     */
    override fun user_Dong_TaiFailed() {
        if (page > 1) page -= 1
    }

    /**
     * The like icon of a row: 1 likes the post, 2 takes the like back.
     */
    override fun onItemClick(position: Int) {
        val item = mDataList[position]
        // A liked row (is_like 1) sends "2" to take the like back; any other value sends "1".
        mPresenter.getDynamicLike(item.id, if (item.is_like == 1) "2" else "1", position)
    }

    override fun getGuanFocus(data: DianZanDate, page: String, position: Int) {
        if (!data.isSuccess) {
            ext_toast(data.msg)
        } else if (position < mDataList.size) {
            mDataList[position].is_like = if (page == "1") 1 else 0
            mDataList[position].liked_num += if (page == "1") 1 else -1
            mDongTaiAdapter?.notifyItemChanged(position)
        }
    }
}
