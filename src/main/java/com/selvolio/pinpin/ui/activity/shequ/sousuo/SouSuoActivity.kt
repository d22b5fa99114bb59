/*
 * Search screen that shows saved search history as chips, a grid of suggested entries loaded by
 * the presenter, and a search box. initView wires the cancel, clear-history and IME search
 * actions, attaches the adapter over mDataList, asks the presenter to load data, then builds the
 * history chips. A submitted keyword and a tapped suggestion are both saved to history through
 * Setting, open SearchResultActivity with the text as its tag, and close this screen. getSouSuo
 * appends loaded entries to mDataList and refreshes the adapter.
 */
package com.selvolio.pinpin.ui.activity.shequ.sousuo

import android.annotation.SuppressLint
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ActivityLauncher
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.functions.Consumer
import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.ReSouSuoAdapter
import com.selvolio.pinpin.bean.JuBaoDate
import com.selvolio.pinpin.ui.activity.shequ.sousuo.search_result.SearchResultActivity
import java.util.concurrent.TimeUnit
import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.base.BaseRecyclerAdapter
import zentafen.ui.ZFlowLayout
import zentafen.utils.CommonUtils
import zentafen.utils.FullyGridLayoutManager
import zentafen.utils.ext_et_getString

class SouSuoActivity : BaseActivity<SouSuoPresenter>(), SouSuoView {

    override val contentResId: Int
        get() = R.layout.activity_sou_suo

    @SuppressLint("CheckResult")
    fun initHistory() {
        val history = Setting.getHistoryList()
        val params: ViewGroup.LayoutParams =
                    ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            (params as ViewGroup.MarginLayoutParams).setMargins(10, 10, 10, 10)
            val mHistoryFl = findViewById<ZFlowLayout>(R.id.mHistoryFl)
            // Clearing first keeps repeated calls from duplicating chips.
            mHistoryFl.removeAllViews()
            val length = history.size
            for (i in 0 until length) {
                // An empty entry ends the whole method, so entries after it get no chip.
                if (isNullorEmpty(history[i])) {
                    return
                }
                val view =
                    layoutInflater.inflate(R.layout.adapter_search_keyword, null)
                val tv = view.findViewById<TextView>(R.id.mTvContent)
                tv.text = history[i]
                findViewById<ZFlowLayout>(R.id.mHistoryFl).addView(view, params)

                // Tapping a chip only fills the search box with its text, puts the cursor at the
                // end and saves the text again; it does not start a search.
                tv.clicks().subscribe(object : Consumer<Unit> {
                    override fun accept(t: Unit) {
                        findViewById<EditText>(R.id.mEtSouSuo).setText(history[i])
                        findViewById<EditText>(R.id.mEtSouSuo).setSelection(history[i].length)
                        if (!isNullorEmpty(history[i])) {
                            Setting.save(findViewById<EditText>(R.id.mEtSouSuo).ext_et_getString())
                        }
                    }
                })

            }
        }

    var mDongTaiAdapter: ReSouSuoAdapter? = null
    private  var mDataList : MutableList<JuBaoDate.Data> = ArrayList()

    override fun getSouSuo(t: JuBaoDate) {
        // Only a successful, non-empty result is used, and its entries are added to those already
        // in the list rather than replacing them.
        if (t.isSuccess && !t.data!!.isEmpty()){
            mDataList.addAll(t.data!!)
            mDongTaiAdapter!!.notifyDataSetChanged()
        }
    }

    override fun initPresenter() {
        presenter = SouSuoPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {



        // throttleFirst drops further taps within 300 ms of the first, so finish is not called
        // repeatedly.
        findViewById<TextView>(R.id.mTvQuXiao).clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Unit> {
                    override fun accept(i: Unit) {
                        finish()
                    }
                })

        findViewById<ImageView>(R.id.mIvClear).clicks().subscribe(object : Consumer<Unit> {
            override fun accept(i: Unit) {
                Setting.cleanHistory()
                initHistory()
            }
        })

        mDongTaiAdapter = ReSouSuoAdapter(this, 1)
        mDongTaiAdapter!!.setOnItemClickListener(object :BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                // position indexes mDataList, so this list must stay in step with what the adapter
                // shows.
                Setting.save(mDataList[position].content)
                ActivityLauncher.startActivityWithTag(this@SouSuoActivity,SearchResultActivity::class.java,mDataList[position].content)
                finish()
            }
        })
        val layoutManager = FullyGridLayoutManager(this, 2)

        findViewById<RecyclerView>(R.id.mRvSouSuo).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.mRvSouSuo).adapter = mDongTaiAdapter

        mDongTaiAdapter!!.setData(mDataList)
        mDongTaiAdapter!!.notifyDataSetChanged()


        presenter.loadData()

        findViewById<EditText>(R.id.mEtSouSuo).setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is handled here; returning false for any other action
                // leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val keyword = findViewById<EditText>(R.id.mEtSouSuo).ext_et_getString()
                    // An empty keyword is consumed without searching or saving.
                    if (keyword.isEmpty()) {
                        return true
                    }
                    /*
                     * 开始搜索
                     * */
                    CommonUtils.hideSoftInput(this@SouSuoActivity)
                    Setting.save(keyword)
                    ActivityLauncher.startActivityWithTag(
                        this@SouSuoActivity,
                        SearchResultActivity::class.java,
                        keyword
                    )
                    finish()
                    return true
                }
                return false
            }
        })

        initHistory()
    }

    /**
     * Treats only null or an exact empty string as empty, so whitespace counts as text.
     */
    private fun isNullorEmpty(s: String?): Boolean {
        return s == null || "" == s
    }
}
