/*
 * Shows the user's bank cards in a list where tapping a card either returns it to the caller or
 * opens it for editing. Every resume resets to pick mode, clears the list and asks the presenter
 * for the current page. The presenter answers through getBankList, which appends the cards and
 * refreshes the adapter. The header tab toggles pick mode and swaps the add and change buttons.
 * Card taps come back from the adapter through onCardSelected.
 */
package com.selvolio.pinpin.ui.activity.me.accout.bank_card

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.common.util.ActivityLauncher

import com.jakewharton.rxbinding3.view.clicks

import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.BankCardAdapter
import com.selvolio.pinpin.bean.BankCardListDate
import com.selvolio.pinpin.ui.activity.me.accout.add_bank_card.AddBankCardActivity
import com.selvolio.pinpin.ui.activity.me.accout.change_bank.ChangeBankActivity

import zentafen.base.BaseActivity

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class BankCardListActivity : BaseActivity<BankCardListPresenter>(), BankCardListView,
    BankCardAdapter.OnCardSelectListener {
    private var adapter: BankCardAdapter? = null
    private var list: MutableList<BankCardListDate.Data.X> = ArrayList()
    /**
     * Only setPage changes this, so each load requests the same page.
     */
    private var page = 1
    /**
     * Stays -1 when the launching intent carries no tag extra, and then a pick in pick mode does
     * nothing.
     */
    private var sourceType: Int = -1
    private var pickMode = true
    fun setAdapter(adapter: BankCardAdapter?) {
        this.adapter = adapter
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun getPickMode(): Boolean {
        return this.pickMode
    }

    fun getAdapter(): BankCardAdapter? {
        return adapter
    }

    fun getList2(): MutableList<BankCardListDate.Data.X> {
        return list
    }

    fun getPage(): Int {
        return page
    }

    /**
     * Appends instead of replacing, so onResume must clear the list before each load. Needs
     * initView to have created the adapter.
     */
    override fun getBankList(date: BankCardListDate) {
        if (date.isSuccess) {
            list.addAll(date.data.list)
            adapter!!.setData(list)
            adapter!!.notifyDataSetChanged()
        } else Toast.makeText(this, date.msg, Toast.LENGTH_SHORT).show()
    }

    override fun initPresenter() {
        presenter = BankCardListPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        findViewById<LinearLayout>(R.id.fanhui1).clicks().subscribe { finish() }

        findViewById<TextView>(R.id.tabIcon).text = resources.getString(R.string.guanli)
        findViewById<TextView>(R.id.headTitle).text = resources.getString(R.string.shoukuanfangshi)
        // The value -1 is the "no tag" marker that onCardSelected checks.
        sourceType = intent.getIntExtra(ActivityLauncher.firstTagKey, -1)
        // throttleFirst passes the first click and drops any further clicks within 300 ms, so a
        // double tap opens one screen.
        findViewById<TextView>(R.id.mTvAddBankCard).clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { startActivity(Intent(this, AddBankCardActivity::class.java)) }
        // Each tap flips the mode and shows exactly one of the add or change buttons.
        findViewById<TextView>(R.id.tabIcon).clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            pickMode = !pickMode

            if (pickMode) {
                findViewById<TextView>(R.id.mTvAddBankCard).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mTvChangeBankCard).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.mTvAddBankCard).visibility = View.GONE
                findViewById<TextView>(R.id.mTvChangeBankCard).visibility = View.VISIBLE
            }
        }
        // Reads the same extra again with sourceType as its default, so the adapter gets the value
        // stored above.
        adapter = BankCardAdapter(this, intent.getIntExtra(ActivityLauncher.firstTagKey, sourceType))
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        // Makes this activity receive card taps through onCardSelected.
        adapter!!.mOnItemClickListener11 = this@BankCardListActivity
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    override val contentResId: Int
        get() = R.layout.activity_bank_card_list

    override fun onResume() {
        super.onResume()
        // Returning from another screen always restores pick mode, even if the user left in manage
        // mode.
        pickMode = true
        findViewById<TextView>(R.id.mTvAddBankCard).visibility = View.VISIBLE
        findViewById<TextView>(R.id.mTvChangeBankCard).visibility = View.GONE
        // Must run before the load, otherwise getBankList would append the cards on top of the old
        // ones.
        list.clear()
        presenter.loadBankList(page)
    }

    fun setMList(list: MutableList<BankCardListDate.Data.X>) {
        this.list = list
    }

    fun setSourceType(sourceType: Int) {
        this.sourceType = sourceType
    }

    fun getSourceType(): Int {
        return this.sourceType
    }

    fun setPickMode(pickMode: Boolean) {
        this.pickMode = pickMode
    }

    // In pick mode the chosen card goes back to the caller; otherwise it is opened for editing.
    override fun onCardSelected(position: BankCardListDate.Data.X) {
        if (pickMode) {
            if (sourceType != -1) {
                // Keeps only the last four digits, so "6222020200112233" becomes "2233" and the
                // name becomes "bank  (2233)". Numbers of four digits or fewer are kept whole.
                val bankNo = if (position.bank_no.length > 4) {
                    position.bank_no.substring(position.bank_no.length - 4, position.bank_no.length)
                } else {
                    position.bank_no
                }

                val intent = Intent().apply {
                    putExtra("id", position.id)
                    putExtra("name", position.bank_name + "  (" + bankNo + ")")
                }
                // The caller receives result code 1000 with the card id and the display name in
                // the extras.
                this.setResult(1000, intent)
                finish()
            }
        } else {
            startActivity(Intent(this, ChangeBankActivity::class.java).apply {
                // Passes the whole card object so the edit screen can show its current values.
                putExtra("date", position)
            })
        }
    }
}
