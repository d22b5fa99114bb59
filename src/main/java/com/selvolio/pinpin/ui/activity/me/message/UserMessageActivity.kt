/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more, plus an edit mode
 * in which rows can be checked and sent for a batch operation. initView builds the adapter, wires
 * the clicks and the refresh layout, then requests page 1. Results come back through
 * getUserMessageList, getUserMessageListFailed and getUserMessageBianJi. mList builds up across
 * pages, page follows the last requested page, and mCheck holds the positions the adapter reports
 * as checked.
 */
package com.selvolio.pinpin.ui.activity.me.message

import android.annotation.SuppressLint
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.UserMessageAdapter
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.UserMessageDate

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_user_message.*

import zentafen.base.BaseActivity
import zentafen.base.BaseRecyclerAdapter
import zentafen.utils.ext_tv_getString

import org.jetbrains.anko.toast

class UserMessageActivity : BaseActivity<UserMessagePresenter>(), UserMessageView, BaseRecyclerAdapter.OnItemClickListener,
    UserMessageAdapter.OnItemCheckListener {



    var mAllOrderAdapter: UserMessageAdapter? = null
    /**
     * Holds every page received so far, so load-more appends; it is cleared only on refresh or
     * after a successful batch operation.
     */
    var mList = mutableListOf<UserMessageDate.Data.X>()
    /**
     * One-based number of the last page requested; it is raised before a load-more and lowered
     * again on failure.
     */
    var page = 1
    /**
     * Read from the "type" intent extra and passed unchanged to every list and batch request.
     */
    var role = 1
    /**
     * Adapter positions of the checked rows, not message ids; they are turned into strings for the
     * batch request.
     */
    var mCheck = mutableListOf<Int>()

    /**
     * Appends the page to mList and re-binds the whole list rather than inserting only the new
     * rows.
     */
    override fun getUserMessageList(date: UserMessageDate) {
        if (date.isSuccess){
            mList.addAll(date.data.list)
            mAllOrderAdapter!!.setData(mList)
            mAllOrderAdapter!!.notifyDataSetChanged()
            // If page 1 returns no items, mList stays empty, so mLLLLaaL is shown in place of the
            // list.
            if (mList.size < 1) {
                recyclerView.visibility = View.GONE
                mLLLLaaL.visibility = View.VISIBLE
            } else {
                recyclerView.visibility = View.VISIBLE
                mLLLLaaL.visibility = View.GONE
            }
        }else{
            getUserMessageListFailed()
            toast(date.msg)
        }
    }

    /**
     * The page that failed is asked for again by the next load-more.
     */
    override fun getUserMessageListFailed() {
        if (page > 1) page -= 1
    }

    override fun initPresenter() {
        presenter = UserMessagePresenter().apply { view = this@UserMessageActivity }
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        fanhui1.clicks().subscribe {
            finish()
        }

        role =  intent.getStringExtra("type").toInt()

        headTitle.text = resources.getString(R.string.xiaoxizhongxin)
        tabIcon.text =  resources.getString(R.string.bianji)

        // finishRefresh and finishLoadMore run right after the request is sent, so the spinner
        // stops before the data arrives.
        refreshLayout!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // The list is cleared and page reset before the request, so the response replaces
                // the old rows instead of being added to them.
                mList.clear()
                page = 1
                presenter.getUserMessageList(role,page)
                refreshlayout.finishRefresh()

            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {

                // For example, page 2 becomes 3; if page 3 fails, getUserMessageListFailed sets it
                // back to 2.
                page++
                presenter.getUserMessageList(role,page)
                refreshLayout.finishLoadMore()
            }

        })

        // The current label picks the branch: R.string.quxiao means edit mode is on, so a tap
        // leaves it and drops all checks. throttleFirst ignores repeat taps within 300 ms.
        tabIcon.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            if (tabIcon.ext_tv_getString() == resources.getString(R.string.quxiao)){
                tabIcon.text = resources.getString(R.string.bianji)
                mCheck.clear()
                mAllOrderAdapter!!.setFlag(false)

                mRlGuanLi.visibility = View.GONE

            }else{
                tabIcon.text =  resources.getString(R.string.quxiao)
                mAllOrderAdapter!!.setFlag(true)

                mRlGuanLi.visibility = View.VISIBLE
            }
            mAllOrderAdapter!!.notifyDataSetChanged()
        }
        mTvAllYiDu.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {

            // Only acts while nothing is selected, sending an empty id list
            if (mCheck.size > 0) {
                return@subscribe
            }
            var result: Array<String?> = kotlin.arrayOfNulls<String>(mCheck.size)
            for (i in result.indices) {
                result[i] = mCheck[i].toString()
            }

            presenter.getUserMessageBianJi(result,"1",role.toString())
        }
        mTvShanChu.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {

            // Skipped when nothing is checked. Otherwise checked positions [0, 3] become ["0",
            // "3"] and are sent with operation "2".
            if (mCheck.size <= 0) {
                return@subscribe
            }
            var result: Array<String?> = kotlin.arrayOfNulls<String>(mCheck.size)
            for (i in result.indices) {
                result[i] = mCheck[i].toString()
            }
            presenter.getUserMessageBianJi(result,"2",role.toString())
        }
        // The adapter must exist before the first response arrives, because getUserMessageList
        // dereferences it with !!.
        mAllOrderAdapter = UserMessageAdapter(this)
        mAllOrderAdapter!!.setFlag(false)
        mAllOrderAdapter!!.setOnItemClickListener(this)
        mAllOrderAdapter!!.setMOnItemaCheckListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAllOrderAdapter
        if (mList.size < 1) {
            recyclerView.visibility = View.GONE
            mLLLLaaL.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            mLLLLaaL.visibility = View.GONE
        }
        presenter.getUserMessageList(role,page)
    }

    override fun onItemClick(i: Int) {
        // Sends the message's id to be marked read; the list is not reloaded afterwards.
        presenter.getUserMessageIsRead(mList[i].id.toString())
    }

    override val contentResId: Int get() = R.layout.activity_user_message
    /**
     * On success, it clears the checks and the list and reloads from page 1. On failure, it only
     * shows a toast and keeps the checks.
     */
    override fun getUserMessageBianJi(pojo: MvpBlankPojo){
        if (pojo.isSuccess){
            mCheck.clear()
            mList.clear()
            page = 1
            presenter.getUserMessageList(role,1)
        }else{
            toast(pojo.msg)
        }
    }

    override fun onItemCheck(position: Int, checked: Boolean) {
        if (checked) {
            mCheck.add(position)
        } else {
            // On a MutableList<Int>, this removes the matching position value, not the element at
            // that index.
            mCheck.remove(position)
        }
        // The colours of the two action labels depend only on whether any row is checked.
        if (mCheck.size > 0) {

            mTvAllYiDu.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
            mTvShanChu.setTextColor(ContextCompat.getColor(this, R.color.color_FF1E00))
        } else {
            mTvAllYiDu.setTextColor(ContextCompat.getColor(this, R.color.main))
            mTvShanChu.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
        }
    }

}
