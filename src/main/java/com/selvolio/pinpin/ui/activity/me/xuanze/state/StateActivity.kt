/*
 * Lets the user pick a country from a list fetched through StatePresenter. initView requests the
 * list. On success, getStateList appends the entries to mList and passes them to the adapter.
 * Tapping a row sends that row's abbreviation and country to the presenter. When the reply
 * succeeds, setState saves the abbreviation, resets the socket client and calls backHome.
 */
package com.selvolio.pinpin.ui.activity.me.xuanze.state

import android.annotation.SuppressLint
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.StateAdapter
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.StateDate
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_state.*
import zentafen.app.BaseApplication
import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.base.BaseRecyclerAdapter

class StateActivity : BaseActivity<StatePresenter>(),BaseRecyclerAdapter.OnItemClickListener,StateView {
    /**
     * This is the backing list for the adapter. onItemClick uses the tapped position as an index
     * into it.
     */
    var mList: MutableList<StateDate.Data> = ArrayList()
    var mAdapter:StateAdapter?=null

    /**
     * Here `country` is the abbreviation sent to the server, and it is the value saved under
     * "country". `country1` is the display name shown in the toast.
     */
    override fun setState(pojo: MvpBlankPojo, country: String, country1: String) {
        Toast.makeText(this,pojo.msg,Toast.LENGTH_SHORT).show()
        if (pojo.isSuccess){

            Toast.makeText(this,resources.getString(R.string.nindangqiansuozaideguojia)+country1,Toast.LENGTH_SHORT)
                .show()
            Setting.saveString("country",country)
            mAdapter!!.notifyDataSetChanged()
            // onClosess runs after every successful change, but startReconnect runs only when the
            // stored isLogin flag is true.
            BaseApplication.socketClient!!.onClosess()
            if (Setting.loadBoolean("isLogin")){
                BaseApplication.mInstance!!.startReconnect()

            }
            backHome()
        }
    }

    override fun getStateList(date: StateDate) {
        if (date.isSuccess){
            // addAll appends rather than replaces, and the list is requested only once, from
            // initView.
            mList.addAll(date.data)
            mAdapter!!.setData(mList)
            mAdapter!!.notifyDataSetChanged()
        }else{
            Toast.makeText(this,date.msg,Toast.LENGTH_SHORT).show()

        }
    }

    override val contentResId: Int get() {
        return R.layout.activity_state
    }

    override fun initPresenter() {
        presenter=StatePresenter()
        presenter.view=this
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        fanhui1.clicks().subscribe {
            finish()
        }
        headTitle.text=resources.getString(R.string.guojia)
        presenter.getStateList()
        refreshLayout.setOnRefreshLoadMoreListener(StateRefreshListener())
        // Pull-to-refresh and load-more are both turned off, so the request in initView is the
        // only thing that loads the list.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        mAdapter= StateAdapter(this)
        mAdapter!!.setOnItemClickListener(this)
        recyclerView.layoutManager=LinearLayoutManager(this)
        recyclerView.adapter=mAdapter


    }

    class StateRefreshListener:OnRefreshLoadMoreListener{
        override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore();
        }

        override fun onRefresh(refreshlayout: RefreshLayout) {
        refreshlayout.finishRefresh()
        }
    }

    /**
     * position is used directly as an index into mList. Only the tapped row's abbreviation and
     * country are passed to the presenter.
     */
    override fun onItemClick(position: Int) {
        var itme=mList.get(position)
        presenter.setState(itme.abbreviation,itme.country)
    }

}
