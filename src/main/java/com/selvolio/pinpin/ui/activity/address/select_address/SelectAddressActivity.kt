/*
 * Offers two ways to pick an address and returns it to the caller. initView loads the saved list
 * through the presenter and opens SearchAddressActivity on demand; a tapped saved entry arrives in
 * onItemCheck and a search answer in onActivityResult, and both end in back.
 */
package com.selvolio.pinpin.ui.activity.address.select_address

import android.annotation.SuppressLint
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.SelectAddressAdapter
import com.selvolio.pinpin.bean.MyAddressDate
import com.selvolio.pinpin.bean.SearchAddressDate
import com.selvolio.pinpin.ui.activity.address.search.SearchAddressActivity
import kotlinx.android.synthetic.main.activity_select_address.*
import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.ext_toast
import java.util.concurrent.TimeUnit

/**
 * Picks an address: one of the user's saved addresses, or a place found by search. The caller
 * gets result code 100 with "address", "latitude" and "longitude".
 */
class SelectAddressActivity : BaseActivity<SelectAddressPresenter>(), SelectAddressView, SelectAddressAdapter.OnItemCheckListener {

    override val contentResId: Int
        get() = R.layout.activity_select_address

    var mAdapter: SelectAddressAdapter? = null

    override fun initPresenter() {
        presenter = SelectAddressPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        fanhui1.clicks().subscribe { finish() }
        // The search looks near the device's last position.
        mLLSearch.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            val intent = Intent(this, SearchAddressActivity::class.java)
            // Example: a stored latitude 1.3 and longitude 103.8 give "1.3,103.8".
            intent.putExtra("lat", Setting.loadString("latitude") + "," + Setting.loadString("longitude"))
            startActivityForResult(intent, 100)
        }
        mAdapter = SelectAddressAdapter(this)
        mAdapter!!.mOnItemCheckListener = this
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        // Only page 1 of the saved addresses is requested.
        presenter.getAddressList(1)
    }

    override fun getAddressList(t: MyAddressDate) {
        if (t.isSuccess) {
            mAdapter!!.setData(t.data.list.toMutableList())
            mAdapter!!.notifyDataSetChanged()
        } else {
            // On failure the list is left as it was and msg is shown.
            ext_toast(t.msg)
        }
    }

    override fun onItemCheck(item: MyAddressDate.Data.X) {
        // Saved coordinates are strings; one that does not parse becomes 0.0 instead of throwing,
        // so a bad entry returns 0,0.
        back(item.address, item.lat.toDoubleOrNull() ?: 0.0, item.lon.toDoubleOrNull() ?: 0.0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // SearchAddressActivity answers 100 with the place under "date".
        if (requestCode == 100 && resultCode == 100 && data != null) {
            val place = data.getSerializableExtra("date") as SearchAddressDate.Result
            // Searched places already carry Double coordinates, so no parsing is needed, unlike
            // saved entries.
            back(place.formatted_address, place.geometry.location.lat, place.geometry.location.lng)
        }
    }

    private fun back(address: String, latitude: Double, longitude: Double) {
        val i = Intent()
        i.putExtra("address", address)
        i.putExtra("latitude", latitude)
        i.putExtra("longitude", longitude)
        // setResult comes before finish so the caller receives the extras.
        setResult(100, i)
        finish()
    }
}
