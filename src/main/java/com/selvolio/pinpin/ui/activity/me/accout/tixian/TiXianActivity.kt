/*
 * Builds a two-page screen: each page is a TiXianFragment created with its position and a string
 * extra read from the launching intent, and the pages are shown in a ViewPager. initView fills
 * titles and the fragment list in matching order and attaches a pager adapter over them. It then
 * calls initMagicIndicator2, which builds a tab strip from the same titles and binds it to the
 * pager, so swipes and tab taps stay in step. initPresenter creates the presenter and gives it
 * this activity as its view.
 */
package com.selvolio.pinpin.ui.activity.me.accout.tixian

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import app.common.util.ActivityLauncher
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.fragment.tixian.TiXianFragment
import kotlinx.android.synthetic.main.activity_ti_xian.*
import zentafen.base.BaseActivity
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class TiXianActivity : BaseActivity<TiXianPresenter>(), TiXianView {
    /**
     * Page titles. Their size sets the page count for both the pager adapter and the tab strip, so
     * it has to match the size of mString.
     */
    private var titles = mutableListOf<String>()//标题
    /**
     * Fragments by page position. The entry at index i must line up with titles[i], because
     * getItem reads this list by the pager's position.
     */
    var mString = mutableListOf<Fragment>() //装载fragment碎片

    override fun initPresenter() {
        presenter = TiXianPresenter()
        presenter.setView(this)
    }

    override val contentResId: Int
        get() = R.layout.activity_ti_xian

    @SuppressLint("CheckResult")
    override fun initView() {
        // Clicking the back control finishes the activity. The returned subscription is not kept,
        // which is why the CheckResult lint warning is suppressed above.
        fanhui1.clicks().subscribe({finish()})
        headTitle.setText(resources.getString(R.string.tixian))

        val tixiandaoyinhangka = resources.getString(R.string.tixiandaoyinhangka)//标题
        titles.add(tixiandaoyinhangka)

        val tixiandaoqiuzhuzheyue = resources.getString(R.string.tixiandaoqiuzhuzheyue)//标题
        titles.add(tixiandaoqiuzhuzheyue)

        // Both fragments get the same extra stored under ActivityLauncher.firstTagKey. The value
        // is null if the launching intent did not set it.
        val mFirstTag = intent.getStringExtra(ActivityLauncher.firstTagKey)
        mString.add(TiXianFragment(0,mFirstTag))
        val mFirstTags = intent.getStringExtra(ActivityLauncher.firstTagKey)
        mString.add(TiXianFragment(1,mFirstTags))

        //适配
        val mAdapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return mString[position]
            }

            override fun getCount(): Int {
                // The count is taken from titles, not from mString. With two entries in each list,
                // positions 0 and 1 are valid in both.
                return titles.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
        mViewPager.adapter = mAdapter
        mViewPager.apply {currentItem=0}
        initMagicIndicator2()
    }
    private fun initMagicIndicator2() {
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"))
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles across the strip's width instead of letting them scroll.
        commonNavigator.scrollPivotX = 0.25f
        commonNavigator.isAdjustMode = true

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return if (titles == null) 0 else titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(this@TiXianActivity, R.color.color_333333))
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(this@TiXianActivity, R.color.main))
                simplePagerTitleView.textSize = 15f
                simplePagerTitleView.setOnClickListener {
                    // Tapping a title moves the pager to that page. The bind call at the end of
                    // this method carries pager changes back to the strip.
                    mViewPager.currentItem=index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // Lifts the indicator line by 3 dp, converted to pixels for the screen density.
                indicator.yOffset = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(this@TiXianActivity, R.color.main))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // Forwards the pager's scroll and page-selection events to the tab strip, so the
        // highlighted title follows swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager)
    }
}
