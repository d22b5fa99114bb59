/*
 * Shows a list of countries and returns the one the user taps to the calling activity. initView
 * wires the back button, asks the presenter for countries, and sets up the adapter. The presenter
 * answers through getGuoJia, which appends the entries to mList and refreshes the adapter, or
 * shows the response message when the request fails. onItemClick reads the tapped entry from mList
 * by position, so adapter positions must match the order of mList.
 */
package com.selvolio.pinpin.ui.activity.login.select_state

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.SelectStateAdapter
import com.selvolio.pinpin.bean.CountrysDate
import zentafen.base.BaseActivity
import zentafen.base.BaseRecyclerAdapter

class SelectStateActivity : BaseActivity<SelectStatePresenter>(), SelectStateView,
        BaseRecyclerAdapter.OnItemClickListener {

    var mSelectStateAdapter: SelectStateAdapter? = null

    /**
     * Backing list shared with the adapter and onItemClick. getGuoJia only appends to it, so a
     * later successful response adds its entries after the earlier ones instead of replacing them.
     */
    var mList: MutableList<CountrysDate.Data.X> = mutableListOf();

    override fun initPresenter() {
        presenter = SelectStatePresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        ImmersionBar.with(this).statusBarColor(R.color.black).statusBarDarkFont(false, 0f).init()
        val mTvBack = findViewById<ImageView>(R.id.mTvBack)
        mTvBack.clicks()
                .subscribe({ finish() })
        presenter.getCountries()
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshLoadMoreListener(RefreshLoadListener())
        // Pull gestures are switched off, so the list comes only from the single getCountries
        // call.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        //设置 Adapter
        mSelectStateAdapter = SelectStateAdapter(this)
        //注册点击事件
        mSelectStateAdapter!!.setOnItemClickListener(this)
        //创建默认的线性LayoutManager
        val layoutManager = LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(mSelectStateAdapter)
    }

    override val contentResId: Int
        get() = R.layout.activity_select_state

    override fun getGuoJia(t: CountrysDate) {
        if (t.isSuccess) {
            mList.addAll(t.data.list)
            mSelectStateAdapter!!.setData(mList)
            mSelectStateAdapter!!.notifyDataSetChanged()

        } else {
            Toast.makeText(this, t.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onItemClick(position: Int) {
        val country = mList[position]
        val intent = Intent()
        intent.putExtra("country", country.country)
        intent.putExtra("mobile_prefix", country.mobile_prefix)
        intent.putExtra("country_icon", country.country_icon)
        // Returns result code 100 with the extras country, mobile_prefix and country_icon. The
        // caller must read these exact keys.
        setResult(100, intent)
        finish()
    }
}
