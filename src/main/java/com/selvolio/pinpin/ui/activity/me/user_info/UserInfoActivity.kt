/*
 * Shows the signed-in user's profile: a header with avatar, name, country, bio, three counters and
 * a gender icon, and below it a three-tab pager with a MagicIndicator tab strip. The header is
 * filled in two steps. loadUserInfo asks the presenter for the stored uid, and the presenter
 * answers through user_info. Pull-to-refresh and load-more reload the header and then forward the
 * gesture to the fragment of the selected tab, found through page. For this to work, mDataList and
 * mString must stay index-aligned, and the presenter must be set before initView calls
 * loadUserInfo.
 */
package com.selvolio.pinpin.ui.activity.me.user_info

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.common.util.ActivityLauncher
import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.UserInfoDetlisDate
import com.selvolio.pinpin.ui.activity.me.MyActivity
import com.selvolio.pinpin.ui.activity.me.guanzhu.GuanZhuActivity
import com.selvolio.pinpin.ui.activity.shequ.SheQuActivity
import com.selvolio.pinpin.ui.activity.shequ.fabu.FaBuActivity
import com.selvolio.pinpin.ui.fragment.dongtai.DongTaiFragment
import com.selvolio.pinpin.ui.fragment.xiangce.XiangCeFragment
import kotlinx.android.synthetic.main.activity_user_info.*
import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.ext_glide_yuan_ImageView
import zentafen.utils.ext_toast
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import java.util.concurrent.TimeUnit

class UserInfoActivity : BaseActivity<UserInfoPresenter>(), UserInfoView {


    /**
     * Holds the tab titles. Its size sets the page count for both the pager adapter and the
     * indicator adapter, so it must have as many entries as mString.
     */
    private lateinit var mDataList: MutableList<String>
    init {
        mDataList = mutableListOf()
    }
    /**
     * Holds the tab fragments in tab order: index 0 is DongTaiFragment(0, 1), index 1 is
     * XiangCeFragment, and index 2 is DongTaiFragment(1, 2). The refresh code casts by index and
     * depends on this order.
     */
    lateinit var mString: MutableList<Fragment>
    init {
        mString = mutableListOf()
    }

    override val contentResId: Int
        get() = R.layout.activity_user_info


    override fun initPresenter() {
        presenter = UserInfoPresenter()
        presenter.setView(this)
    }


    override fun initView() {

        fanhui1.clicks().subscribe{
            finish()
        }

        val headTittle = headTitle as TextView
        headTittle.text = resources.getString(R.string.wode)

        val mIcon = tabIcon as TextView
        mIcon.text = resources.getString(R.string.bianji)
        // throttleFirst lets only the first tap through in each 300 ms window, so a quick double
        // tap opens one screen, not two.
        tabIcon.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            goActivityNo(MyActivity::class.java)
        }

        mLLGuanZhu.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // The three counters all open GuanZhuActivity with the stored uid. Only the tag
            // differs: "1" here, "2" and "3" below.
            ActivityLauncher.startActivityWithTagAndType(
                this,
                GuanZhuActivity::class.java,
                "1",
                Setting.loadString("uid")
            )
        }
        mTvLLFenSi.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            ActivityLauncher.startActivityWithTagAndType(
                this,
                GuanZhuActivity::class.java,
                "2",
                Setting.loadString("uid")
            )
        }
        mLLHuoZan.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            ActivityLauncher.startActivityWithTagAndType(
                this,
                GuanZhuActivity::class.java,
                "3",
                Setting.loadString("uid")
            )
        }
        mTvSheQu.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            ActivityLauncher.startActivity(this, SheQuActivity::class.java)
        }
        mTvFaBu.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            ActivityLauncher.startActivity(this, FaBuActivity::class.java)
        }

        var refreshLayout = refreshLayout as SmartRefreshLayout
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onLoadMore(refreshlayout: RefreshLayout) {

                // Load-more also reloads the header. It then picks the fragment by the selected
                // tab: page 1 is the XiangCeFragment, and any other page is treated as a
                // DongTaiFragment. For example, page 2 leads to mString[2].loadMoreData().
                // Reordering mString would make these casts throw ClassCastException.
                loadUserInfo()
                if (page != 1) {
                    val fragment: DongTaiFragment = mString[page] as DongTaiFragment
                    fragment.loadMoreData()
                } else {
                    val fragment: XiangCeFragment = mString[page] as XiangCeFragment
                    fragment.getListDateEnd()
                }
                // The spinner is closed as soon as the fragment call returns.
                refreshlayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {

                // Refresh follows the same page-to-fragment dispatch as load-more, but calls the
                // refresh methods.
                loadUserInfo()

                if (page != 1) {
                    val fragment: DongTaiFragment = mString[page] as DongTaiFragment
                    fragment.refreshData()
                } else {
                    val fragment: XiangCeFragment = mString[page] as XiangCeFragment
                    fragment.getListDateStert()
                }
                refreshLayout.finishRefresh()
            }
        })

        // This is the first header request. onResume issues another one soon after.
        loadUserInfo()
        appbar.addOnOffsetChangedListener(AppBarStateListener())
        mDataList.add(resources.getString(R.string.dongtai))
        mDataList.add(resources.getString(R.string.xiangce))
        mDataList.add(resources.getString(R.string.zanguo))

        // 创建Fragment的集合
        mString.add(DongTaiFragment(0, 1, Setting.loadString("uid")))

        mString.add(XiangCeFragment(Setting.loadString("uid")))
        mString.add(DongTaiFragment(1, 2, Setting.loadString("uid")))
        // getItem hands back the instances already created in mString instead of building new
        // ones, so the refresh code and the pager work on the same fragment objects.
        mViewPager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {

            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getItem(i: Int): Fragment {
                return mString[i]
            }

            override fun getPageTitle(position: Int): CharSequence {
                return mDataList[position]
            }
        }
        // viewPager切换到当前的Item
        mViewPager.currentItem = 0

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // This is the only place page changes. The refresh and load-more handlers read it to
            // choose their target fragment.
            override fun onPageSelected(p0: Int) {
                page = p0
            }

        })

        initMagicIndicator2()
    }


    /**
     * Builds the tab strip from mDataList and links it to mViewPager, so the titles and the
     * underline follow the pager.
     */
    private fun initMagicIndicator2() {
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"))
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setScrollPivotX(0.25f)
        // In adjust mode the titles divide the strip's width instead of scrolling.
        commonNavigator.isAdjustMode = true
        //指示器
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return if (mDataList == null) 0 else mDataList!!.size
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = mDataList!![i]
                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                simplePagerTitleView.selectedColor =
                    ContextCompat.getColor(this@UserInfoActivity, R.color.main)
                simplePagerTitleView.textSize = 18F
                // Tapping a title switches the pager to that index. The bound helper then moves
                // the highlight.
                simplePagerTitleView.setOnClickListener { mViewPager.setCurrentItem(i) }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                // Lifts the underline 3 dp above the bottom edge, converted to pixels for the
                // current screen density.
                linePagerIndicator.setYOffset(UIUtil.dip2px(context, 3.0).toFloat())   //指示器距离底部的高度
                linePagerIndicator.setColors(Color.parseColor("#55B445"))
                return linePagerIndicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // The first highlighted tab comes from the intent extra firstTagKey and defaults to 0. The
        // pager itself was set to item 0 above.
        magicIndicator.onPageSelected(intent.getIntExtra(ActivityLauncher.firstTagKey, 0))
        // Binding comes last, so that pager scroll and selection events drive the indicator from
        // now on.
        ViewPagerHelper.bind(magicIndicator, mViewPager)
    }

    /**
     * Index of the selected tab. It starts at 0 to match currentItem and is updated only in
     * onPageSelected.
     */
    var page = 0

    override fun onResume() {
        super.onResume()

        // Reloading on every resume means that changes made in screens opened from here appear on
        // return.
        loadUserInfo()

    }


    /**
     * Fills the header from the response. On failure it only shows date.msg as a toast and leaves
     * the views unchanged.
     */
    override fun user_info(date: UserInfoDetlisDate) {
        if (date.isSuccess) {
            mIvHeader.ext_glide_yuan_ImageView(this, date.data.avatar)
            mTvName.text = date.data.username
            Setting.loadString("asdasd")
            if (date.data.country != null) {
                // The country is shown only when the stored "asdasd" string contains the stored
                // "country" string, compared case-sensitively. Otherwise the label is hidden.
                if (Setting.loadString("asdasd").indexOf(Setting.loadString("country"), ignoreCase = false) != -1 ){
                    mTvGuoJia.text = date.data.country!!.country
                    mTvGuoJia.visibility = View.VISIBLE
                } else {
                    mTvGuoJia.visibility = View.GONE
                }
            } else {
                mTvGuoJia.visibility = View.GONE
            }
            val bio = date.data.bio
            //简介
            if (bio.isNullOrEmpty()) {
                mTvUserDetlis.visibility = View.GONE
            } else {
                mTvUserDetlis.text = date.data.bio
                mTvUserDetlis.visibility = View.VISIBLE
            }

            mTvGuanZhu.text = date.data.focus_num.toString()
            mTvFenSi.text = date.data.fans_num.toString()
            mTvHuoZan.text = date.data.liked_num.toString()

            // Gender 0 and 1 select different icons and 2 hides the icon. Any other value leaves
            // the icon as it was from an earlier response.
            when (date.data.gender) {
                0 -> {
                    mIvSex.visibility = View.VISIBLE
                    mIvSex.setImageResource(R.mipmap.nan)
                }
                1 -> {
                    mIvSex.visibility = View.VISIBLE
                    mIvSex.setImageResource(R.mipmap.nv)
                }
                2 -> {
                    mIvSex.visibility = View.GONE
                }
            }

        } else {
            ext_toast(date.msg)
        }
    }


    /**
     * Called from initView, onResume, refresh and load-more. The result arrives asynchronously
     * through user_info.
     */
    fun loadUserInfo() {
        presenter.requestUserInfo(Setting.loadString("uid"))
    }
}
