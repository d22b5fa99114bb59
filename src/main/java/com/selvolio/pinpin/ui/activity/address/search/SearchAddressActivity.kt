/*
 * Lets the user type an address query and return one matching result to the screen that opened it.
 * Each text change clears mList; for non-empty text it also asks the presenter to search, using
 * the "lat" intent extra. The presenter answers through geocode, which appends the results to
 * mList and gives them to the adapter. Tapping a row calls onItemCheck, which ends the screen with
 * the chosen result. The text listener uses the presenter, so initPresenter has to run before any
 * text arrives.
 */
package com.selvolio.pinpin.ui.activity.address.search

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.SearchAddressAdapter
import com.selvolio.pinpin.bean.SearchAddressDate
import zentafen.base.BaseActivity
import java.util.ArrayList

class SearchAddressActivity : BaseActivity<SearchAddressPresenter>(), SearchAddressView, SearchAddressAdapter.OnItemCheckListener {


    override val contentResId: Int
        get() = R.layout.activity_search_address


    /**
     * Holds the rows on screen: the text listener clears it and geocode refills it.
     */
    var mList: MutableList<SearchAddressDate.Result> = ArrayList()
    var mSelectStateAdapter: SearchAddressAdapter? = null

    /**
     * Returns result code 100 with the picked result under the "date" extra, then closes the
     * screen.
     */
    override fun onItemCheck(position: SearchAddressDate.Result) {
        val i = Intent()
        i.putExtra("date", position)
        setResult(100, i)
        finish()
    }

    override fun geocode(t: SearchAddressDate) {
        // Only "OK" adds rows. "ZERO_RESULTS" leaves the list empty without a message, and any
        // other status is shown as a toast.
        if (t.status == "OK") {
            // Appends rather than replaces, so it relies on the text listener having already
            // cleared mList.
            mList.addAll(t.results)
            mSelectStateAdapter!!.setData(mList)
            mSelectStateAdapter!!.notifyDataSetChanged()
        } else if ("ZERO_RESULTS" == t.status) {

        } else {
            Toast.makeText(this, t.status, Toast.LENGTH_SHORT).show()
        }
    }


    override fun initPresenter() {
        presenter = SearchAddressPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        val fanhui = findViewById<View>(R.id.fanhui1) as LinearLayout
        fanhui.clicks().subscribe {
            finish()
        }
        val mIvQingKong = findViewById<ImageView>(R.id.mIvQingKong)
        mIvQingKong.clicks().subscribe {
            (findViewById<View>(R.id.mEtAddDetlis) as EditText).setText("")
        }

        mSelectStateAdapter = SearchAddressAdapter(this)
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        (findViewById<View>(R.id.mRecyclerView) as RecyclerView).adapter = mSelectStateAdapter
        // Registers this activity so that row taps reach onItemCheck.
        mSelectStateAdapter!!.mOnItemCheckListener = this

        val mEtAddDetlis = findViewById<EditText>(R.id.mEtAddDetlis)
        // Any non-empty text starts a new search, even one character. Empty text only clears the
        // list.
        mEtAddDetlis.textChanges().subscribe { charSequence ->
            if (charSequence.length >= 1) {
                mList.clear()
                mSelectStateAdapter!!.notifyDataSetChanged()
                // Sends the "lat" extra from the starting intent along with the typed text.
                presenter.searchAddress(intent.getStringExtra("lat"), charSequence.toString())
            } else {
                mList.clear()
                mSelectStateAdapter!!.notifyDataSetChanged()
            }
        }
    }
}
