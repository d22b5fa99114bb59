/*
 * Shows a screen of orders split into four swipeable tabs, each tab backed by its own fragment and
 * titled from a string resource. initView fills the title list and the fragment list in matching
 * order, hands both to a ViewPager adapter, picks the starting tab from the launching intent, and
 * then builds the tab strip. The strip reads the same title list and is bound to the pager, so
 * swiping and tapping stay in step. A stored boolean decides which of two fragment classes fills
 * the tabs.
 */
package com.selvolio.pinpin.ui.activity.me.my_order

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import app.common.util.ActivityLauncher
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.fragment.allorder.AllOrderFragment
import com.selvolio.pinpin.ui.fragment.my_order.MyOrderFragment
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_my_order.*
import zentafen.app.Setting
import zentafen.base.BaseActivity
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import java.util.ArrayList

/**
 *  我的订单
 */
class MyOrderActivity : BaseActivity<MyOrderPresenter>(), MyOrderView {

    /**
     * Tab titles; the title at index i labels the fragment at index i in mString, and both
     * adapters take their page count from this list.
     */
    private var mDataList: MutableList<String> = ArrayList()
    /**
     * Page fragments, created once in initView; getItem hands back these same instances rather
     * than building new ones.
     */
    var mString: MutableList<Fragment> = ArrayList()


    override val contentResId: Int
        get() = R.layout.activity_my_order

    /**
     * The view is attached right after the presenter is created, so the presenter has it before
     * any later call.
     */
    override fun initPresenter() {
        presenter=MyOrderPresenter();
        presenter.setView(this);
    }

    @SuppressLint("CheckResult")
    override fun initView() {


        // Tapping the back control just closes this screen.
        fanhui1.clicks()
                .subscribe(Consumer<Unit> {
                    finish()
                })
        headTitle.text=resources.getString(R.string.dingdanguanli)



        mDataList.add(resources.getString(R.string.daijiedan))
        mDataList.add(resources.getString(R.string.daiwancheng))
        mDataList.add(resources.getString(R.string.yiwancheng))
        mDataList.add(resources.getString(R.string.quanbu))

        // The Setting flag "isType" picks the fragment class; either way the four tabs get the
        // arguments 1, 3, 4 and 0 in the same order as the titles above.
        if (Setting.loadBoolean("isType")) {
            mString.add(AllOrderFragment(1))
            mString.add(AllOrderFragment(3))
            mString.add(AllOrderFragment(4))
            mString.add(AllOrderFragment(0))
        }else {
            mString.add(MyOrderFragment( 1))
            mString.add(MyOrderFragment( 3))
            mString.add(MyOrderFragment( 4))
            mString.add(MyOrderFragment( 0))
        }




        //viewpager

        mViewPager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {

            // The page count comes from the title list, so getItem needs mString to hold at least
            // as many fragments.
            override fun getCount(): Int = mDataList.size


            override fun getItem(i: Int): Fragment = mString[i]


            override fun getPageTitle(position: Int): CharSequence? {
                return mDataList[position]
            }

        }

        // The starting tab comes from the intent extra, and the first tab is used when the extra
        // is absent.
        mViewPager.currentItem = intent.getIntExtra(ActivityLauncher.firstTagKey, 0)

        initMagicIndicator2()
    }



    /**
     * 标签指示器
     */
    private fun initMagicIndicator2() {

        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"))
        val commonNavigator = CommonNavigator(this)
        //滑到最右边减少一些距离
        commonNavigator.scrollPivotX = 0.25f
        //标题均分宽度
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The list is set in its declaration, so this returns 4 once initView has run.
                return if (mDataList == null) 0 else mDataList.size
            }


            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = mDataList[index] // title
                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                //选中的颜色
                simplePagerTitleView.selectedColor = Color.BLACK
                simplePagerTitleView.textSize = 18f
                // Tapping a title only moves the pager; ViewPagerHelper then carries that page
                // change back to the strip.
                simplePagerTitleView.setOnClickListener { mViewPager.currentItem = index }// 点击切换
                return simplePagerTitleView
            }


            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // Moves the underline 3 dp off the edge, converted to pixels for this screen.
                indicator.setYOffset(UIUtil.dip2px(context, 3.0).toFloat())
                indicator.setColors(Color.parseColor("#000000"))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // The pager already moved to the starting tab before the strip was bound, so the strip is
        // told that page directly to show the same tab.
        magicIndicator.onPageSelected(intent.getIntExtra(ActivityLauncher.firstTagKey, 0))
        ViewPagerHelper.bind(magicIndicator, mViewPager)
    }

}
