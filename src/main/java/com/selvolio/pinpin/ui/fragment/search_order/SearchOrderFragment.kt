/*
 * Lists the posts that match the hosting activity's search text in a two-column staggered grid,
 * with refresh, load-more and a like toggle on each row. search starts over from page one, and
 * refresh calls it too; loadData reads the current keyword, page and stored coordinates each time.
 * Answers are appended to one shared row list, failed pages undo their step, and a like answer
 * patches one row.
 */
package com.selvolio.pinpin.ui.fragment.search_order

import android.os.Bundle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.DongTaiAdapter
import com.selvolio.pinpin.bean.DianZanDate
import com.selvolio.pinpin.bean.DongTaiDate
import com.selvolio.pinpin.ui.activity.shequ.sousuo.search_result.SearchResultActivity
import com.selvolio.pinpin.utlis.FullyStaggeredGridLayoutManager
import kotlinx.android.synthetic.main.fragment_search_dong.*
import zentafen.app.Setting
import zentafen.base.BaseFragment
import zentafen.base.BaseRecyclerAdapter
import zentafen.utils.ext_toast

/**
 * 搜索结果: the posts matching the keyword of the hosting SearchResultActivity.
 */
class SearchOrderFragment() : BaseFragment<SearchOrderPresenter>(), SearchOrderView, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Handed only to the adapter; the search request itself sends no type.
     */
    var type = 5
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
        mPresenter = SearchOrderPresenter()
        mPresenter.setView(this)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                loadData()
                refreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                search()
                refreshLayout.finishRefresh()
            }
        })
        mDongTaiAdapter = DongTaiAdapter(context!!, type, 2)
        mDongTaiAdapter!!.setOnItemClickListener(this)
        mDongTaiAdapter!!.setData(mDataList)
        recyclerView.layoutManager = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = mDongTaiAdapter
        search()
    }

    /**
     * Public so the host can start a new search; it clears and redraws the grid at once, then asks
     * for page one.
     */
    fun search() {
        page = 1
        mDataList.clear()
        mDongTaiAdapter?.notifyDataSetChanged()
        loadData()
    }

    private fun loadData() {
        // The cast needs the fragment to be hosted by SearchResultActivity. The keyword is read
        // for every page, so a changed text applies from the next load on.
        val map = mutableMapOf("keyword" to (activity as SearchResultActivity).getContent(), "page" to page.toString(),
            "per_page" to "10", "lon" to Setting.loadString("longitude"), "lat" to Setting.loadString("latitude"))
        mPresenter.loadUserDynamics(map)
    }

    override fun user_Dong_Tai(data: DongTaiDate) {
        if (data.isSuccess) {
            // Appends each answer; page one lands in the list that search emptied.
            mDataList.addAll(data.data.list)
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
        // is_like 1 sends "2" to remove the like; anything else sends "1".
        mPresenter.loadDynamicLike(item.id, if (item.is_like == 1) "2" else "1", position)
    }

    override fun onDynamicLikeLoaded(data: DianZanDate, like_id: String, position: Int) {
        if (!data.isSuccess) {
            ext_toast(data.msg)
        } else if (position < mDataList.size) {
            mDataList[position].is_like = if (like_id == "1") 1 else 0
            mDataList[position].liked_num += if (like_id == "1") 1 else -1
            mDongTaiAdapter?.notifyItemChanged(position)
        }
    }
}
