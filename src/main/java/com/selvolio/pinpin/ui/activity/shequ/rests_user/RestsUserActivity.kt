/*
 * Shows another user's profile: a header with avatar, name, country, bio, counts and gender icon,
 * over four tabbed fragments in a ViewPager with a MagicIndicator tab strip. The presenter is
 * created in initPresenter, and profile data arrives through user_info, which fills the header and
 * stores guan and uid for the follow button. Pull-to-refresh and load-more re-request the profile
 * and call the fragment of the current tab, which page tracks. In initView, titles and mString
 * must be filled before the adapter and initMagicIndicator read them, and index by index the two
 * lists must describe the same tabs.
 */
package com.selvolio.pinpin.ui.activity.shequ.rests_user

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import app.common.util.ActivityLauncher

import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.GuanZhuUserDate
import com.selvolio.pinpin.bean.UserInfoDetlisDate
import com.selvolio.pinpin.ui.activity.me.guanzhu.GuanZhuActivity
import com.selvolio.pinpin.ui.activity.shequ.SheQuActivity
import com.selvolio.pinpin.ui.fragment.dongtai.DongTaiFragment
import com.selvolio.pinpin.ui.fragment.rests_order.RestsOrderFragment
import com.selvolio.pinpin.ui.fragment.xiangce.XiangCeFragment
import com.selvolio.pinpin.utlis.AppBarStateChangeListener

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_rests_user.*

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

class RestsUserActivity : BaseActivity<RestsUserPresenter>(), RestsUserView {


    /**
     * Index of the selected tab, set by the page-change listener and used to choose which fragment
     * the refresh listener calls.
     */
    var page = 0
    /**
     * Replaced by the profile's uid in user_info; until a profile loads, the follow button sends
     * these defaults.
     */
    var guan = "-1"
    var uid = "3"


    /**
     * Tab labels; their count drives both the pager adapter and the indicator adapter.
     */
    private var titles: MutableList<String> = ArrayList()

    /**
     * Fragment per tab, in the same order as titles; the refresh listener casts entries by index,
     * so their types must match the when branches.
     */
    var mString: MutableList<Fragment> = mutableListOf()

    private fun initMagicIndicator() {

        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"))
        val commonNavigator = CommonNavigator(this)
        // With adjust mode on, the titles share the strip's width evenly instead of scrolling.
        commonNavigator.scrollPivotX = 0.25f
        commonNavigator.isAdjustMode = true

        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                // titles is never null here, so this returns 4 once initView has filled it.
                return if (titles == null) 0 else titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.setText(titles!![index])
                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                simplePagerTitleView.selectedColor =
                    ContextCompat.getColor(this@RestsUserActivity, R.color.main)
                simplePagerTitleView.textSize =18f
                simplePagerTitleView.setOnClickListener {
                    // Moving the pager also moves the indicator through the binding below and
                    // updates page through the page listener.
                    mViewPager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY gives the line a fixed width instead of the title's width; yOffset
                // lifts it 3dp from the bottom edge.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.yOffset = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(Color.parseColor("#55B445"))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // Reads an int under the same key that holds the user id as a string elsewhere; when that
        // extra is not an int, getIntExtra returns the default 0.
        magicIndicator.onPageSelected(intent.getIntExtra(ActivityLauncher.firstTagKey, 0))
        ViewPagerHelper.bind(magicIndicator, mViewPager)
    }


    /**
     * Sends the user id from the intent to the presenter; the result comes back through user_info.
     */
    fun requestData() {
        val rests_user_id = intent.getStringExtra(ActivityLauncher.firstTagKey)
        presenter.user_info(rests_user_id)
    }

    override fun initPresenter() {
        presenter = RestsUserPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        fanhui1.clicks().subscribe { finish() }
        // throttleFirst keeps the first tap and drops others within 300 ms, so a double tap opens
        // one screen; the three buttons differ only in the type string "1", "2" or "3".
        mLLGuanZhu.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                ActivityLauncher.startActivityWithTagAndType(
                    this,
                    GuanZhuActivity::class.java,
                    "1",
                    intent.getStringExtra(ActivityLauncher.firstTagKey)
                )
            }
        mTvLLFenSi.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                ActivityLauncher.startActivityWithTagAndType(
                    this,
                    GuanZhuActivity::class.java,
                    "2",
                    intent.getStringExtra(ActivityLauncher.firstTagKey)

                )
            }
        mLLHuoZan.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                ActivityLauncher.startActivityWithTagAndType(
                    this,
                    GuanZhuActivity::class.java,
                    "3",
                    intent.getStringExtra(ActivityLauncher.firstTagKey)
                )
            }

        mTvSheQu.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                ActivityLauncher.startActivity(this, SheQuActivity::class.java)
            }

        tabIconaaa.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // guan is parsed to Int here, so it must hold the numeric uid that user_info
                // stored.
                presenter.getGuanFocus(guan.toInt(), uid)
            }
        refreshLayout!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Reloads the header, then asks the current tab's fragment for more; for example, on
            // tab 2 this calls XiangCeFragment.getListDateEnd().
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                requestData()
                when (page) {
                    0 -> (mString[page] as DongTaiFragment).loadMoreData()
                    1 -> (mString[page] as RestsOrderFragment).getListDateEnd()
                    2 -> (mString[page] as XiangCeFragment).getListDateEnd()
                    else -> (mString[page] as DongTaiFragment).loadMoreData()
                }
                // The spinner is closed right away and does not wait for the requested data.
                refreshlayout.finishLoadMore()
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                requestData()
                when (page) {
                    0 -> (mString[page] as DongTaiFragment).refreshData()
                    1 -> (mString[page] as RestsOrderFragment).getListDateStert()
                    2 -> (mString[page] as XiangCeFragment).getListDateStert()
                    else -> (mString[page] as DongTaiFragment).refreshData()
                }
                refreshlayout.finishRefresh()
            }

        })

        // Starts the profile request while the tabs are still being built.
        requestData()
        //AppBarLayout状态监听
        appbar.addOnOffsetChangedListener(AppBarStateListener())

//  给titles添加数据
        val dongtai = resources.getString(R.string.dongtai)
        // Order matters: index 0 dynamics, 1 orders, 2 album, 3 liked, matching the fragments
        // added below.
        titles!!.add(dongtai)
        val dingdan = resources.getString(R.string.dingdan)
        titles!!.add(dingdan)
        val xiangce = resources.getString(R.string.xiangce)
        titles!!.add(xiangce)
        val zanguo = resources.getString(R.string.zanguo)
        titles!!.add(zanguo)
        //给fragments添加对应的界面
        mString!!.add(DongTaiFragment(0,2,intent.getStringExtra(ActivityLauncher.firstTagKey)))
        mString!!.add(RestsOrderFragment(intent.getStringExtra(ActivityLauncher.firstTagKey)))
        mString!!.add(XiangCeFragment(intent.getStringExtra(ActivityLauncher.firstTagKey)))
        // Same fragment class as tab 0, built with 1 instead of 0 as its first argument.
        mString!!.add(DongTaiFragment(1,2,intent.getStringExtra(ActivityLauncher.firstTagKey)))
        mViewPager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            // Returns the stored instance rather than a new one, so the fragments the refresh
            // listener casts are the ones on screen.
            override fun getItem(position: Int): Fragment {
                return mString!![position]
            }

            override fun getCount(): Int {
                return titles!!.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
        // Starts on tab 0, matching the initial value of page.
        mViewPager.currentItem = 0
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            override fun onPageSelected(position: Int) {
                page = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Called last so the indicator adapter sees all four titles.
        initMagicIndicator()

    }


    internal class AppBarStateListener : AppBarStateChangeListener() {
        override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
            when (state) {
                State.EXPANDED ->
                    //展开状态
                    return
                State.IDLE -> {

                }
                else -> {}
            }
        }
    }

    /**
     * On failure the header is left unchanged and only the message is shown.
     */
    override fun user_info(info: UserInfoDetlisDate) {
        if (info.isSuccess) {
            mIvHeader.ext_glide_yuan_ImageView(
                this,
                info.data.avatar
            )
            mTvName.text = info.data.username
            // These two values are what the follow button sends next; guan gets the uid and uid
            // gets relation plus one, e.g. relation 0 stores "1".
            guan = info.data.uid.toString()
            uid = (info.data.relation + 1).toString()
            // The country is shown only when it is present and the string saved under "country"
            // occurs inside the string saved under "asdasd"; indexOf returns -1 when it does not.
            if (info.data.country == null) {
                mTvGuoJia.visibility = View.GONE
            } else if (Setting.loadString("asdasd").indexOf(
                    Setting.loadString(
                        "country"
                    )
                ) != -1
            ) {
                mTvGuoJia.text = info.data.country.country
                mTvGuoJia.visibility = View.VISIBLE
            } else {
                mTvGuoJia.visibility = View.GONE
            }
            mTvUserDetlis.text = info.data.bio
            mTvGuanZhu.text = info.data.focus_num.toString()
            mTvFenSi.text = info.data.fans_num.toString()
            mTvHuoZan.text = info.data.liked_num.toString()
            // Gender 0 and 1 pick an icon and 2 hides it; any other value leaves the icon as it
            // was.
            when (info.data.gender) {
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
            ext_toast(this, info.msg)
        }
    }

    /**
     * Layout that BaseActivity is given for this screen.
     */
    override val contentResId: Int get() {
        return R.layout.activity_rests_user
    }

    override fun getGuanFocus(info: GuanZhuUserDate) {
        // A successful follow change reloads the profile so the counts and stored values are
        // refreshed; the message toast is shown whether or not it succeeded.
        if (info.isSuccess)
            requestData()
        Toast.makeText(this, info.msg, Toast.LENGTH_SHORT).apply {
            show()
        }

    }


}
