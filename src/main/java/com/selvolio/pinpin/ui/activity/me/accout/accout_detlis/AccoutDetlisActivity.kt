/*
 * Shows the account's detail entries as a paged list in a RecyclerView inside a pull-to-refresh
 * layout. When there are no rows, it shows an empty-state layout instead. initView wires the back
 * button and title, picks role from a stored flag, then passes role and page to the presenter,
 * which answers through getDetlis or getDetlisFailed. mList and page are the shared state: refresh
 * resets both, load-more advances page, a success appends to mList and rebinds the adapter, and a
 * failure steps page back. If presenter was never set, the ?. calls send nothing.
 */
package com.selvolio.pinpin.ui.activity.me.accout.accout_detlis

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.AccoutDetlisAdapter
import com.selvolio.pinpin.bean.AccountDetlisDate

import io.reactivex.functions.Consumer

import zentafen.app.Setting
import zentafen.base.BaseActivity

class AccoutDetlisActivity : BaseActivity<AccoutDetlisPresenter>(),
    AccoutDetlisView {
    /**
     * Assigned in initView; getDetlis dereferences it with !!, so it must be set before any
     * response arrives.
     */
    var mAllOrderAdapter: AccoutDetlisAdapter? = null
    /**
     * Holds every row loaded so far across pages; the same list is handed to the adapter after
     * each success.
     */
    var mList: MutableList<AccountDetlisDate.Data.X> = java.util.ArrayList()
    /**
     * Becomes 2 when the stored isType flag is true, otherwise stays 1, and goes with every page
     * request.
     */
    var role = 1
    /**
     * 1-based number of the last page requested.
     */
    var page = 1
    override val contentResId: Int
        get() {
            return R.layout.activity_accout_detlis
        }

    override fun initPresenter() {
        presenter = AccoutDetlisPresenter()
        presenter?.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        findViewById<LinearLayout>(R.id.fanhui1).clicks().subscribe(object : Consumer<Unit> {
            override fun accept(i: Unit?) {
                finish()
            }

        })
        findViewById<TextView>(R.id.headTitle).setText(getResources().getString(R.string.zhanghumingxi))

        role = if (Setting.loadBoolean("isType")) {
            2
        } else {
            1
        }


        findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // Pull to refresh: start again from the first page
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Clearing before the request means page 1 is not appended to old rows;
                    // finishRefresh runs at once, not when the answer comes.
                    mList.clear()
                    page = 1
                    presenter?.a(role,page)
                    refreshLayout.finishRefresh()
                }

                // Load more: request the next page
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Example: after pages 1 and 2, page becomes 3; if that request fails,
                    // getDetlisFailed sets it back to 2.
                    page += 1
                    presenter?.a(role,page)
                    refreshLayout.finishLoadMore()
                }

            })
        }
        mAllOrderAdapter = AccoutDetlisAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@AccoutDetlisActivity)
            adapter = this@AccoutDetlisActivity.mAllOrderAdapter
        }

        // mList is still empty at this point, so the empty-state layout shows until the first
        // successful response.
        if (mList.size < 1) {
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mLLLLaaL).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.mLLLLaaL).visibility = View.GONE
        }
        presenter?.a(role,page)

    }

    /**
     * A successful response appends its page to mList. A failed one leaves the list, takes page
     * back to the last page loaded, and shows the message.
     */
    override fun getDetlis(t: AccountDetlisDate) {
        if (t.isSuccess){
            // Appends rather than replaces, so each page adds to the rows before it; only refresh
            // empties the list.
            mList.addAll(t.data.list)
            mAllOrderAdapter!!.setData(mList)
            mAllOrderAdapter!!.notifyDataSetChanged()
            if (mList.size < 1) {
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                findViewById<LinearLayout>(R.id.mLLLLaaL).visibility = View.VISIBLE
            } else {
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.mLLLLaaL).visibility = View.GONE
            }

        }else{
            getDetlisFailed()
            Toast.makeText(this,t.msg,Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The page that failed is asked for again by the next load-more.
     */
    override fun getDetlisFailed() {
        if (page > 1) page -= 1
    }

}
