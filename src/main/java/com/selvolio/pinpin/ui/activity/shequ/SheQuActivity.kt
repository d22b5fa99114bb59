/*
 * Builds a community screen with three tabs, each a SheQuHomeFragment, shown in a ViewPager under
 * a MagicIndicator tab strip. initView wires the header: back finishes the activity, the search
 * icon opens SouSuoActivity and headWords opens FaBuActivity. It then fills the titles and
 * fragment lists before building either adapter, because both adapters read those lists.
 * initMagicIndicator runs last: it builds the strip, picks the starting tab from the intent, then
 * binds the strip to the pager.
 */
package com.selvolio.pinpin.ui.activity.shequ

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter

import app.common.util.ActivityLauncher

import com.jakewharton.rxbinding3.view.clicks

import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.activity.shequ.fabu.FaBuActivity
import com.selvolio.pinpin.ui.activity.shequ.sousuo.SouSuoActivity
import com.selvolio.pinpin.ui.fragment.guan_zhu.SheQuHomeFragment

import kotlinx.android.synthetic.main.activity_she_qu.*

import zentafen.base.BaseActivity

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

@Suppress("NAME_SHADOWING")
class SheQuActivity : BaseActivity<SheQuPresenter>(), SheQuView {

    override fun initPresenter() {
        presenter = SheQuPresenter()
        presenter.setView(this)
    }

    override val contentResId: Int
        get() = R.layout.activity_she_qu

    /**
     * Tab labels, kept index-aligned with mString: the pager counts pages by titles.size but takes
     * fragments from mString, so the two lists must grow together or the count and the fragments
     * drift apart.
     */
    private var titles: MutableList<String> = mutableListOf()
    var mString: MutableList<Fragment> = mutableListOf()
    /**
     * The Disposables returned by the click subscriptions below are not kept, which the
     * CheckResult lint would otherwise flag.
     */
    @SuppressLint("CheckResult")
    override fun initView() {

        fanhui1.clicks().subscribe { finish() }
        headTitle.text = resources.getString(R.string.shequ)


        headWords.visibility= View.VISIBLE
        mIvSouSuo.visibility= View.VISIBLE
        mIvSouSuo.clicks().subscribe {
            ActivityLauncher.startActivity(this, SouSuoActivity::class.java)
        }

        headWords.clicks().subscribe {
            goActivityNo(FaBuActivity::class.java)
        }

        val guanzhu = resources.getString(R.string.guanzhu)
        titles.add(guanzhu)
        val fujin = resources.getString(R.string.fujin)
        titles.add(fujin)
        val yaoqing = resources.getString(R.string.resou)
        titles.add(yaoqing)

        // Each tab is the same fragment class, told apart only by the integer passed in: 2, 3 and
        // 4, in the same order as the titles above.
        mString.add(SheQuHomeFragment(2))//关注
        mString.add(SheQuHomeFragment(3))//附近
        mString.add(SheQuHomeFragment(4))//热搜






        // getItem returns the instances built above instead of creating new ones, and the state
        // adapter may save and restore their state as pages move in and out of memory.
        mViewPager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager){
            override fun getItem(position: Int): Fragment {
                return mString[position]
            }

            override fun getCount(): Int {
                return titles.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
        // initMagicIndicator later replaces this with the tab taken from the intent extra.
        mViewPager.currentItem = 0

        initMagicIndicator()
    }





    private fun initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"))
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the three titles across the strip's width instead of letting the
        // strip scroll.
        commonNavigator.scrollPivotX = 0.25f
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return if (titles == null) 0 else titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                simplePagerTitleView.selectedColor = ContextCompat.getColor(this@SheQuActivity,R.color.main)
                simplePagerTitleView.textSize = 18f
                // Tapping a title only moves the pager; the line indicator follows through the
                // listener that ViewPagerHelper.bind adds.
                simplePagerTitleView.setOnClickListener { mViewPager.currentItem = index }
                return simplePagerTitleView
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
        // The starting tab comes from the intent's firstTagKey extra, or 0 (the first title) when
        // it is absent; for example, 2 opens the third tab.
        mViewPager.currentItem = intent.getIntExtra(ActivityLauncher.firstTagKey, 0)
        // bind only reacts to later page changes, so the strip is given the initial page directly
        // before binding.
        magicIndicator.onPageSelected(mViewPager.currentItem)
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
}
