/*
 * Shows a list of countries that the presenter loads, and returns the one the user picks to the
 * calling screen. initView builds the adapter over the shared mDataList before it asks the
 * presenter to load. That order lets countrys append into the same list and refresh the adapter.
 * Tapping a row sends the country's name back under "state" with result code 100 and closes the
 * screen.
 */
package com.selvolio.pinpin.ui.activity.shequ.guojia

import android.annotation.SuppressLint
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.util.ActivityLauncher
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.GuoJiaAdapter
import com.selvolio.pinpin.bean.SelectStateDate
import kotlinx.android.synthetic.main.activity_xuan_ze_guo_jia.*
import zentafen.base.BaseActivity

class XuanZeGuoJiaActivity : BaseActivity<XuanZeGuoJiaPresenter>(),
    XuanZeGuoJiaView {

    var state: String? = null
    var mDongTaiAdapter: GuoJiaAdapter? = null
    /**
     * The adapter is given this same list instance, so rows appended here appear after
     * notifyDataSetChanged.
     */
    private var mDataList: MutableList<SelectStateDate.Data.Country> = mutableListOf()


    override val contentResId: Int
        get() = R.layout.activity_xuan_ze_guo_jia

    /**
     * A failed or empty response leaves the list untouched, and repeated calls append rather than
     * replace.
     */
    override fun countrys(date: SelectStateDate) {
        if (date.isSuccess && date.data.countrys.isNotEmpty()) {
            mDataList.addAll(date.data.countrys)
            // Relies on initView having created the adapter before the presenter reports back.
            mDongTaiAdapter!!.notifyDataSetChanged()
        }
    }


    override fun initPresenter() {
        presenter = XuanZeGuoJiaPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        fanhui1.clicks().subscribe {
            finish()
        }

        // The same launcher extra is also passed straight to the adapter below.
        state = intent.getStringExtra(ActivityLauncher.firstTagKey)


        mDongTaiAdapter = GuoJiaAdapter(this@XuanZeGuoJiaActivity, intent.getStringExtra(ActivityLauncher.firstTagKey))
        // The position indexes mDataList directly, and the emptiness check ignores taps made
        // before any country has loaded.
        mDongTaiAdapter!!.setOnItemClickListener { position ->
            if (mDataList.isNotEmpty()) {
                // return the picked country name to the caller
                val intent = Intent()
                intent.putExtra("state", mDataList[position].name)
                setResult(100, intent)
                finish()
            }
        }

        mDongTaiAdapter!!.setData(mDataList)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mDongTaiAdapter


        // Loading starts last, once the adapter is attached, so its results have somewhere to go.
        presenter.loadCountries()
    }
}
