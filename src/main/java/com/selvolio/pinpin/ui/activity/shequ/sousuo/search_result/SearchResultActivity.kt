/*
 * Shows search results in three tabs: a search box above a ViewPager holding a
 * SearchOrderFragment, a SearchDongFragment and a SearchUserFragment, with a MagicIndicator tab
 * strip. initView fills the title list and the fragment list in the same index order and builds
 * the pager adapter from them. It then wires the search box and a page listener, and calls
 * initMagicIndicator2 last so the navigator reads a filled title list. The listener keeps the
 * selected position in page, and a keyboard search action sends the query to the fragment at that
 * index.
 */
package com.selvolio.pinpin.ui.activity.shequ.sousuo.search_result

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.common.util.ActivityLauncher
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.JuBaoDate
import com.selvolio.pinpin.ui.fragment.search_dong.SearchDongFragment
import com.selvolio.pinpin.ui.fragment.search_order.SearchOrderFragment
import com.selvolio.pinpin.ui.fragment.search_user.SearchUserFragment
import kotlinx.android.synthetic.main.activity_search_result.*
import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.CommonUtils
import zentafen.utils.ext_et_getString
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * Implements SearchResultView so SearchResultPresenter can deliver results back through getSouSuo.
 */
class SearchResultActivity : BaseActivity<SearchResultPresenter>(), SearchResultView {
    /**
     * Tab titles, whose size sets the page count for both the pager adapter and the tab navigator,
     * so it must stay the same length as mString.
     */
    private var mDataList = mutableListOf<String>()
    /**
     * Page fragments, indexed to match mDataList; the search dispatch casts by index, so
     * reordering this list breaks those casts.
     */
    var mString = mutableListOf<Fragment>()

    override val contentResId: Int
        get() = R.layout.activity_search_result


    /**
     * Builds the tab strip from mDataList, so it must run after the titles are added; the
     * ViewPagerHelper binding at the end keeps strip and pager scrolling together.
     */
    private fun initMagicIndicator2() {
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"))
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.25f
        // Adjust mode spreads the titles evenly across the strip's width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return if (mDataList == null) 0 else mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = SimplePagerTitleView(context)
                commonPagerTitleView.text = mDataList[index]
                commonPagerTitleView.normalColor = Color.parseColor("#999999")
                commonPagerTitleView.selectedColor = ContextCompat.getColor(this@SearchResultActivity, R.color.main)
                commonPagerTitleView.textSize = 18f
                // Tapping a title switches the pager, which fires onPageSelected and so updates
                // page.
                commonPagerTitleView.setOnClickListener { mViewPager.currentItem = index }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.yOffset = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(Color.parseColor("#55B445"))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // start on the tab index passed in the intent
        magicIndicator.onPageSelected(intent.getIntExtra(ActivityLauncher.firstTagKey, 0))
        ViewPagerHelper.bind(magicIndicator, mViewPager)
    }

    override fun getSouSuo(t: JuBaoDate) {
        if (!t.isSuccess) return
    }

    override fun initPresenter() {
        presenter = SearchResultPresenter()
        presenter.setView(this)
    }


    @SuppressLint("CheckResult")
    override fun initView() {

        fanhui1.clicks().subscribe { finish() }
        mEtSouSuo.setText(intent.getStringExtra(ActivityLauncher.firstTagKey))
        mDataList.add(resources.getString(R.string.dongtai))
        mDataList.add(resources.getString(R.string.dingdan))
        mDataList.add(resources.getString(R.string.yonghu))


        mString.add(SearchOrderFragment(5))
        mString.add(SearchDongFragment(Setting.loadString("uid")))
        mString.add(SearchUserFragment())

        // Returns the prebuilt instances from mString rather than creating a new fragment for each
        // position.
        mViewPager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return mString[position]
            }


            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mDataList[position]
            }

        }
        mIvClear.clicks().subscribe { mEtSouSuo.setText("") }

        mEtSouSuo.setOnEditorActionListener { _, actionId, _ ->

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //得到填的数据
                val s = mEtSouSuo.ext_et_getString()
                // An empty query consumes the action without searching or hiding the keyboard.
                if (s.isEmpty()) return@setOnEditorActionListener true
                CommonUtils.hideSoftInput(this)
                Setting.save(s)
                // Each branch casts by index and relies on mString holding the order, dong and
                // user fragments at 0, 1 and 2; for example, page 1 calls getListDateStert on the
                // SearchDongFragment.
                when (page) {
                    0 -> (mString[page] as SearchOrderFragment).search()
                    1 -> (mString[page] as SearchDongFragment).getListDateStert()
                    else -> (mString[page] as SearchUserFragment).search()
                }
                return@setOnEditorActionListener true
            }
            // Other IME actions return false so their default handling still runs.
            return@setOnEditorActionListener false
        }
        mViewPager.currentItem = 0
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The only place page changes after its initial 0, which matches the currentItem
                // set above.
                page = position
            }

        })


        initMagicIndicator2()
    }

    /**
     * Index of the visible tab, read by the search action to choose which fragment runs the query.
     */
    var page = 0

    /**
     * Current search box text, public so other code can read the query.
     */
    fun getContent(): String = mEtSouSuo.ext_et_getString()

}
