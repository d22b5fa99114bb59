/*
 * Shows a paged list of users, picks which of three lists to load from the first-tag extra, and
 * lets a row's button change the follow relation. initView wires the refresh layout and the
 * adapter and loads page one. loadList turns the current page and the uid extra into one presenter
 * call, whose answer comes back through getLiked or getLikedFailed. The page counter and mList are
 * shared by the refresh, load-more, answer and follow paths. A successful follow change reloads
 * from page one.
 */
package com.selvolio.pinpin.ui.activity.me.guanzhu

import android.annotation.SuppressLint
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import app.common.util.ActivityLauncher
import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.GuanZhuAdapter
import com.selvolio.pinpin.bean.GuanZhuDate
import com.selvolio.pinpin.bean.GuanZhuUserDate

import kotlinx.android.synthetic.main.activity_guan_zhu.*

import zentafen.base.BaseActivity
import zentafen.base.BaseRecyclerAdapter

/**
 * A user's follows (FIRSTTAG "1"), fans ("2") or the users who liked his posts ("3"); TYPE holds
 * the user's uid. A row's button follows or stops following that user.
 */
class GuanZhuActivity : BaseActivity<GuanZhuPresenter>(), GuanZhuView, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * The page asked for next: refresh sets it to 1, load-more adds one, and a failed page takes
     * that step back.
     */
    var page = 1
    var mAdapter: GuanZhuAdapter? = null
    /**
     * Rows of every page loaded so far; click positions index into this list, and the adapter is
     * given it again after each answer.
     */
    var mList: MutableList<GuanZhuDate.Data.X> = ArrayList()

    override val contentResId: Int
        get() = R.layout.activity_guan_zhu

    override fun initPresenter() {
        presenter = GuanZhuPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        fanhui1.clicks().subscribe { finish() }
        // Any first tag other than "1" or "2", a missing one included, shows the liked title,
        // which matches the else branch of loadList.
        headTitle.text = resources.getString(
            when (intent.getStringExtra(ActivityLauncher.firstTagKey)) {
                "1" -> R.string.guanzhu
                "2" -> R.string.fensi
                else -> R.string.huozan
            }
        )
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                page = 1
                loadList()
                refreshlayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                loadList()
                refreshLayout.finishLoadMore()
            }
        })
        mAdapter = GuanZhuAdapter(this)
        mAdapter!!.setOnItemClickListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        loadList()
    }

    private fun loadList() {
        // A missing uid extra is sent as an empty string.
        val uid = intent.getStringExtra(ActivityLauncher.typeKey) ?: ""
        when (intent.getStringExtra(ActivityLauncher.firstTagKey)) {
            "1" -> presenter.getFocus(uid, page)
            "2" -> presenter.getFuns(uid, page)
            else -> presenter.getLiked(uid, page)
        }
    }

    override fun getLiked(t: GuanZhuDate) {
        if (t.isSuccess) {
            // Only a first-page answer replaces the list; later pages are appended, so page 3
            // after pages 1 and 2 adds its rows below theirs.
            if (page == 1) mList.clear()
            mList.addAll(t.data.list)
            mAdapter!!.setData(mList)
            mAdapter!!.notifyDataSetChanged()
            // The empty-state view shows only when no rows are loaded at all, not when a later
            // page comes back empty.
            mLLLLaaL.visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
        } else {
            // A refusal from the server is handled like a failed request: the page step is undone,
            // and the message is also shown.
            getLikedFailed()
            Toast.makeText(this, t.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The page that failed is asked for again by the next load-more.
     */
    override fun getLikedFailed() {
        if (page > 1) page -= 1
    }

    /**
     * The row's follow button: relation 0 sends 1 (follow), 1 and 2 send 2 and 3 (stop following).
     */
    override fun onItemClick(position: Int) {
        val user = mList[position]
        presenter.getGuanFocus(user.uid, (user.relation.toInt() + 1).toString(), position)
    }

    override fun getGuanFocus(t: GuanZhuUserDate, position: Int) {
        Toast.makeText(this, t.msg, Toast.LENGTH_SHORT).show()
        // The answer carries no new relation, so the list is loaded again from the first page.
        if (t.isSuccess) {
            // Resetting page first makes the reload replace mList instead of appending to it.
            page = 1
            loadList()
        }
    }
}
