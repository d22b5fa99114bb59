/*
 * Shows a paged list of point-detail entries with pull-to-refresh and load-more, under the current
 * point total passed in the launching intent. initView wires the controls and the adapter, then
 * requests the first page. The presenter answers through getDetlis or getDetlisFailed. Replies are
 * appended to mList, and the whole list is handed to the adapter each time; refresh resets both
 * mList and page, while load-more only advances page.
 */
package com.selvolio.pinpin.ui.activity.me.jifen

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.JiFenDetlisAdapter
import com.selvolio.pinpin.bean.JiFenDetlisDate
import com.selvolio.pinpin.ui.activity.me.help.HelpZhongXinActivity

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_my_ji_fen.*

import zentafen.base.BaseActivity

class MyJiFenActivity : BaseActivity<MyJiFenPresenter>() , MyJiFenView {
    override val contentResId: Int get() = R.layout.activity_my_ji_fen

    override fun initPresenter() {
        presenter = MyJiFenPresenter()
        presenter.setView(this)
    }

    /**
     * On success the page's entries are appended and the adapter is given the full list again,
     * then the list or the empty-state view is shown depending on whether any entry exists; on
     * failure page is stepped back and the server message is toasted.
     */
    override fun getDetlis(t: JiFenDetlisDate) {
        if(t.isSuccess){
            mList.addAll(t.data.list)
            mAllOrderAdapter!!.setData(mList)
            mAllOrderAdapter!!.notifyDataSetChanged()
            if(mList.size<1){
                recyclerView.visibility = View.GONE
                mLLLLaaL.visibility = View.VISIBLE
            }else{
                recyclerView.visibility = View.VISIBLE
                mLLLLaaL.visibility = View.GONE
            }
        }else{
            getDetlisFailed()
            var toast = Toast.makeText(this, t.msg, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * The page that failed is asked for again by the next load-more.
     */
    override fun getDetlisFailed() {
        if (page > 1) page -= 1
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun initView() {
        fanhui1.clicks().subscribe { finish() }
        headTitle.text=resources.getString(R.string.wodejifen)

        // If the intent has no "jifen" extra, getStringExtra returns null and the label ends in
        // the text "null".
        mTvMyJiFen.text = resources.getString(R.string.dangqianjifen)+intent.getStringExtra("jifen")

        // throttleFirst lets only the first click in each 300 ms window through, so a fast double
        // tap opens the rules page once.
        mTvGuiZe.clicks().throttleFirst(300,TimeUnit.MILLISECONDS).subscribe {
            val intent=Intent(this, HelpZhongXinActivity::class.java)
            intent.putExtra("url", "\\user.scorerules")
            intent.putExtra("title", resources.getString(R.string.jifenguize))
            startActivity(intent)
        }

        // b reloads from the first page, a loads the next page
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshlayout: RefreshLayout) {
                mList.clear()
                page = 1
                presenter.loadDetlis(page)
                refreshlayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: after pages 1 and 2 have loaded, page becomes 3; if that request fails,
                // getDetlisFailed sets it back to 2.
                page++
                presenter.loadDetlis(page)
                refreshLayout.finishLoadMore()
            }

        })

        mAllOrderAdapter = JiFenDetlisAdapter(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAllOrderAdapter

        // No reply has arrived yet, so mList is empty here and the empty-state view shows first.
        if(mList.size<1){
            recyclerView.visibility = View.GONE
            mLLLLaaL.visibility = View.VISIBLE
        }else{
            recyclerView.visibility = View.VISIBLE
            mLLLLaaL.visibility = View.GONE
        }

        presenter.loadDetlis(page)

    }
    /**
     * Number of the last page loaded; starts at 1.
     */
    var page = 1
    var mAllOrderAdapter: JiFenDetlisAdapter?=null
    var mList:MutableList<JiFenDetlisDate.Data.X> = ArrayList()
}
