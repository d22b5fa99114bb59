/*
 * Lists the users that match the host activity's search text, with refresh, load-more and a follow
 * button on each row. search resets the page and the shared row list, then asks for page one;
 * load-more asks for the next page with the same text. A follow change that succeeds starts the
 * search over, so the rows show the new relation.
 */
package com.selvolio.pinpin.ui.fragment.search_user

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.GuanZhuAdapter
import com.selvolio.pinpin.bean.GuanZhuDate
import com.selvolio.pinpin.bean.GuanZhuUserDate
import com.selvolio.pinpin.ui.activity.shequ.sousuo.search_result.SearchResultActivity
import com.selvolio.pinpin.utlis.FullyLinearLayoutManager
import kotlinx.android.synthetic.main.fragment_search_dong.*
import zentafen.base.BaseFragment
import zentafen.base.BaseRecyclerAdapter
import zentafen.utils.ext_toast

/**
 * 搜索结果: the users matching the keyword of the hosting SearchResultActivity.
 */
class SearchUserFragment : BaseFragment<SearchUserPresenter>(), SearchUserView, BaseRecyclerAdapter.OnItemClickListener {
    var page = 1
    /**
     * Shared by the adapter, the answer callback and the click handler; click positions index into
     * it.
     */
    private val mDataList = mutableListOf<GuanZhuDate.Data.X>()
    var mGuanZhuAdapter: GuanZhuAdapter? = null

    override fun getCreateView(): Int {
        return R.layout.fragment_search_dong
    }

    override fun initView() {
        mPresenter = SearchUserPresenter()
        mPresenter.setView(this)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                mPresenter.loadSearchUser((activity as SearchResultActivity).getContent(), page)
                refreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                search()
                refreshLayout.finishRefresh()
            }
        })
        mGuanZhuAdapter = GuanZhuAdapter(context!!)
        mGuanZhuAdapter!!.setOnItemClickListener(this)
        mGuanZhuAdapter!!.setData(mDataList)
        recyclerView.layoutManager = FullyLinearLayoutManager(context)
        recyclerView.adapter = mGuanZhuAdapter
        search()
    }

    fun search() {
        page = 1
        mDataList.clear()
        // The grid is emptied and redrawn before the request is sent, so old results disappear at
        // once.
        mGuanZhuAdapter?.notifyDataSetChanged()
        mPresenter.loadSearchUser((activity as SearchResultActivity).getContent(), page)
    }

    override fun getLiked(date: GuanZhuDate) {
        if (date.isSuccess) {
            // Appends each page; page one lands in the list that search emptied.
            mDataList.addAll(date.data.list)
            mGuanZhuAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The page that failed is asked for again by the next load-more.
     */
    override fun getLikedFailed() {
        if (page > 1) page -= 1
    }

    /**
     * The follow button of a row: relation 0 sends 1 (follow), 1 or 2 send 2 or 3 (stop following).
     */
    override fun onItemClick(position: Int) {
        val item = mDataList[position]
        // The new relation is worked out from the row as it was loaded, so a second tap before the
        // reload sends the same value again.
        mPresenter.loadGuanFocus(item.uid, (item.relation.toInt() + 1).toString(), position)
    }

    /**
     * The list is searched again, so the row shows the relation the server now holds.
     */
    override fun onGuanFocusLoaded(data: GuanZhuUserDate, position: Int) {
        if (data.isSuccess) {
            search()
        }
        // The message is shown whether or not the change succeeded.
        ext_toast(data.msg)
    }
}
