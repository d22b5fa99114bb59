/*
 * Shows the user's saved addresses as a paged list and lets them delete some or all of them. Each
 * page arrives through getAddressList, is appended to mList and is redrawn by the adapter. A
 * failed page request steps page back so that the next load-more asks for it again. A manage
 * toggle shows the row checkboxes and the delete bar, and the delete action sends a comma-joined
 * parameter string to the presenter. A successful delete resets the list, selection and page the
 * same way a pull-to-refresh does.
 */
package com.selvolio.pinpin.ui.activity.me.address

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.MyAddressAdapter
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.MyAddressDate
import com.selvolio.pinpin.ui.activity.me.address.add.AddAddressActivity

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_my_address.*

import zentafen.base.BaseActivity

class MyAddressActivity : BaseActivity<MyAddressPresenter>(), MyAddressView,
    MyAddressAdapter.OnItemCheckListener {
    override val contentResId: Int
        get() = R.layout.activity_my_address
    /**
     * Manage mode: true shows the row checkboxes and the delete bar and hides the add button.
     */
    var guanli = false
    /**
     * Mirrors the select-all checkbox mCb; while true, a delete sends every loaded address id and
     * ignores mCheck.
     */
    var type = false
    var mSelectStateAdapter: MyAddressAdapter? = null
    /**
     * Accumulates every page loaded so far; it is cleared before each reload from page 1.
     */
    var mList: MutableList<MyAddressDate.Data.X> = mutableListOf()
    /**
     * Values reported through onItemChecked, joined into the delete parameter when select-all is
     * off.
     */
    var mCheck: MutableList<Int> = mutableListOf()
    /**
     * One-based page counter, advanced before each load-more request.
     */
    var page: Int = 1
    override fun getAddressList(date: MyAddressDate) {
        if (date.isSuccess) {
            mList.addAll(date.data.list)
            mSelectStateAdapter!!.setData(mList)
            mSelectStateAdapter!!.notifyDataSetChanged()
        } else {
            // An unsuccessful reply is treated like a failed request, so the page counter is
            // rolled back before the message is shown.
            getAddressListFailed()
            Toast.makeText(this, date.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The page that failed is asked for again by the next load-more.
     */
    override fun getAddressListFailed() {
        if (page > 1) page -= 1
    }

    override fun initPresenter() {
        presenter = MyAddressPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        fanhui1.clicks().subscribe { finish() }//返回
        headTitle.text = resources.getString(R.string.wodedizhi)
        tabIcon.text = resources.getString(R.string.guanli)
        // throttleFirst drops taps that come within 300 ms of the last accepted one.
        tabIcon.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
               this.guanli = !this.guanli
                mSelectStateAdapter!!.showCheckBox = this.guanli
                mSelectStateAdapter!!.notifyDataSetChanged()
                if (this.guanli){
                    mRlGuanLi.visibility=View.VISIBLE
                    mBtnQueDing.visibility=View.GONE
                }else{
                    mRlGuanLi.visibility=View.GONE
                    mBtnQueDing.visibility=View.VISIBLE
                }
            }
        mBtnQueDing.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            startActivity(Intent(this, AddAddressActivity::class.java))
        }
        // This listener also runs when mCb is changed in code by onItemChecked, onRefresh or
        // delect, so type and the adapter follow those changes too.
        mCb.setOnCheckedChangeListener { _, isChecked ->
            type = isChecked
            mSelectStateAdapter!!.checked = type
            mSelectStateAdapter!!.notifyDataSetChanged()
        }
        mTvShanChu.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // comma-separated list of the addresses to delete
                var param:String=""
                if (type){
                    // Joins the ids with a comma after each one except the last, so ids 4, 7 and 9
                    // give "4,7,9".
                    mList.forEachIndexed { index, x ->
                        if (index==mList.size-1) {
                            param += mList[index].id
                        } else {
                            param += "${mList[index].id},"
                        }
                    }
                }else {
                    // With nothing checked, no request is sent.
                    if (mCheck.isEmpty()){
                        Toast.makeText(this, resources.getString(R.string.qingxuanzeshanchudizhi), Toast.LENGTH_SHORT).show()
                        return@subscribe
                    }else{
                        mCheck.forEachIndexed { index, x ->
                            if (index==mCheck.size-1) {
                                param += mCheck[index]
                            } else {
                                param += "${mCheck[index]},"
                            }
                        }
                    }

                }
                presenter.delect(param)
            }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page is advanced first, and getAddressListFailed steps it back if the request
                // fails; the load-more indicator is closed right away rather than when the reply
                // arrives.
                page += 1
                presenter.getAddressList(page)
                refreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                mList.clear()
                mCheck.clear()
                mCb.isChecked = false
                page = 1
                presenter.getAddressList(page)
                refreshlayout.finishRefresh()
            }
        })
        mSelectStateAdapter = MyAddressAdapter(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mSelectStateAdapter
        mSelectStateAdapter!!.mOnItemCheckListener = this
        mSelectStateAdapter!!.showCheckBox = guanli
        mSelectStateAdapter!!.setData(mList)
        presenter.getAddressList(page)
    }
    /**
     * On success, state is reset exactly as in onRefresh and page 1 is reloaded; the server
     * message is shown in both cases.
     */
    override fun delect(pojo: MvpBlankPojo) {
        if (pojo.isSuccess) {
            mList.clear()
            mCheck.clear()
            mCb.isChecked = false
            page = 1
            presenter.getAddressList(1)
        }
        Toast.makeText(this,pojo.msg,Toast.LENGTH_SHORT).show()
    }

    override fun onItemChecked(position: Int, isCheck: Boolean) {
        // remove(position) here removes the element equal to that value, not the element at that
        // index.
        if (isCheck) mCheck.add(position) else mCheck.remove(position)
        // The select-all box is ticked only when the checked count matches the loaded count; for
        // example, 3 of 3 ticks it, which sets type to true through the mCb listener.
        mCb.isChecked = mCheck.size == mList.size
    }

}
