/*
 * Hosts four order forms (errand, carpool, designated driver and all-purpose) as fragments under
 * one tab bar, and submits whichever one is showing. A tab tap updates `page` and calls
 * `switchPages`, which hides the other fragments and shows or adds the chosen one. The submit
 * button reads `page` to pick the fragment and its type code, and hands the fragment's parameters
 * to the presenter. The presenter answers through `order`, which opens HelpXiaOrderActivity on
 * success or shows a toast with the server message. `mTitles` and `mFragments` must be filled
 * before the tab bar is built or any page is switched.
 */
package com.selvolio.pinpin.ui.activity.fadan.help_me

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.common.util.ActivityLauncher
import app.common.util.CustomerServiceHelper

import com.jakewharton.rxbinding3.view.clicks

import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.SendBangWoLinShiDate
import com.selvolio.pinpin.ui.activity.fadan.help_me.help_xia_order.HelpXiaOrderActivity
import com.selvolio.pinpin.ui.activity.me.my_order.MyOrderActivity
import com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.QiuOrderDetlisActivity
import com.selvolio.pinpin.ui.fragment.send_order.send_daijia.SendDaiJiaFragment
import com.selvolio.pinpin.ui.fragment.send_order.send_paotui.SendPaoTuiFragment
import com.selvolio.pinpin.ui.fragment.send_order.send_pinche.SendPinCheFragment
import com.selvolio.pinpin.ui.fragment.send_order.send_wanneng.SendWanNengFragment
import com.selvolio.pinpin.utlis.hightlight.HighLight

import kotlinx.android.synthetic.main.activity_help_me.*

import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.CommonUtils
import zentafen.utils.MyDialog

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

import okhttp3.RequestBody

import java.util.concurrent.TimeUnit

/**
 * 发单页：切换跑腿、拼车、代驾、万能四类订单并提交
 */
class HelpMeActivity : BaseActivity<HelpMePresenter>(), HelpMeView {
    /**
     * A fragment's position in this list is its tab index and the value of `page`, in the same
     * order as `mTitles`.
     */
    private val mFragments: MutableList<Fragment> = ArrayList()
    private val mFragmentContainerHelper = FragmentContainerHelper()
    /**
     * Stays null until initView fills it, and `getCount` dereferences it with !!, so the navigator
     * must be built after this is set.
     */
    private var mTitles:Array<String>?=null
    /**
     * Selected tab, 0 to 3, starting on the first tab; the submit handler reads it to choose the
     * fragment and the order type code.
     */
    var page: Int = 0
    var mTvMoney1:TextView? = null

    override fun initPresenter() {
        presenter = HelpMePresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun initView() {
        //布局延伸到状态栏下方，并设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the content draw beneath the status bar, while the status bar gets a
            // translucent dark colour.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = ContextCompat.getColor(this, R.color.black_trans80)
        }
        fanhui1.clicks().subscribe {
            finish()
        }
        headWords.visibility=View.VISIBLE
        headWords.setImageResource(R.mipmap.huangse_xiaoxi)
        // throttleFirst keeps only the first tap in each 300 ms window, so a double tap opens
        // customer service once.
        headWords.clicks() .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                CustomerServiceHelper.openCustomerService(this)
            }
        headTitle.text = resources.getString(R.string.fasongdingdan)
        mTvMoney1=findViewById(R.id.mTvMoney)
        mTitles = arrayOf(
            resources.getString(R.string.paotui),
            resources.getString(R.string.pinche),
            resources.getString(R.string.daijia),
            resources.getString(R.string.wanneng)
        )
        // The explicit indices keep each fragment aligned with its title in `mTitles`.
        mFragments.add(0, SendPaoTuiFragment())
        mFragments.add(1, SendPinCheFragment())
        mFragments.add(2, SendDaiJiaFragment())
        mFragments.add(3, SendWanNengFragment())
        // Runs only after `mTitles` and `mFragments` are filled, because the adapter reads both.
        initMagicIndicator1()
        //按当前页提交对应类型的订单
        mLLXiaDan.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // The type code is page + 2: tab 0 sends 2, tab 1 sends 3, tab 2 sends 4 and tab 3
            // sends 5. When a fragment returns null for its parameters, `return@subscribe` drops
            // the tap without calling the presenter.
            when (page) {
                0 -> {
                    val params = (mFragments[page] as SendPaoTuiFragment).buildRequestParams() ?: return@subscribe
                    presenter.showOrder(params as HashMap<String, RequestBody>, 2, (mFragments[page] as SendPaoTuiFragment).isScore)
                }
                1 -> {
                    val params = (mFragments[page] as SendPinCheFragment).buildParams() ?: return@subscribe
                    presenter.showOrder(params as HashMap<String, RequestBody>, 3, (mFragments[page] as SendPinCheFragment).isScore)
                }
                2 -> {
                    val params = (mFragments[page] as SendDaiJiaFragment).getDate() ?: return@subscribe
                    presenter.showOrder(params as HashMap<String, RequestBody>, 4, (mFragments[page] as SendDaiJiaFragment).is_score)
                }
                3 -> {
                    val params = (mFragments[page] as SendWanNengFragment).buildOrderParams() ?: return@subscribe
                    presenter.showOrder(params as HashMap<String, RequestBody>, 5, (mFragments[page] as SendWanNengFragment).isScore)
                }
            }
        }
        // Shows the first tab's fragment and images on start, since `page` is still 0.
        switchPages(page)
        // The flag is set only by HelpMeFirstRunDismissListener when the tip is tapped, so the tip
        // reappears on every launch until the user taps it.
        if (!Setting.loadBoolean("isFirstHelpMe")) {
            // Waits for layout so that `mvvName` has bounds to highlight; the listener removes
            // itself first, so the tip is added once per launch.
            mvvName.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mvvName.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    addHighView7()
                }
            })
        }
    }

    /**
     * Builds an overlay over `mvvName`; HelpMeTipPositioner places the tip and
     * HelpMeFirstRunDismissListener records the tap on it.
     */
    private fun addHighView7() {
        //第二步：新建高亮布局
        val highLight= HighLight.HighLightBuilder(this)
            .intercept(true)
            .shadow(false)
            .autoRemove(false)
            .maskColor(ContextCompat.getColor(this, R.color.tran_black_70))
            .setOnTipClickListener(HelpMeFirstRunDismissListener)
            .build()

        //第三步：自己的XML布局
        highLight.addHighLight(R.id.mvvName, R.layout.info_mainhelpme, HelpMeTipPositioner)
        //第四步：显示
        highLight.show()
    }

  /**
   * No pager drives these tabs, so each title click pushes the selection into
   * `mFragmentContainerHelper` to move the indicator, then swaps the fragment itself.
   */
  private fun initMagicIndicator1() {
        magicIndicator.setBackgroundResource(R.drawable.round_indicator_bg)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitles!!.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val clipPagerTitleView = ClipPagerTitleView(context)
                clipPagerTitleView.text = mTitles?.get(index)
                clipPagerTitleView.textColor = ContextCompat.getColor(this@HelpMeActivity, R.color.black)
                clipPagerTitleView.clipColor = Color.WHITE
                clipPagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mFragmentContainerHelper.handlePageSelected(index)
                        // `page` must change before `switchPages`, so that a later submit targets
                        // the tab now on screen.
                        page = index
                        switchPages(page)
                    }
                })
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                val lineHeight = context.resources.getDimension(R.dimen.common_navigator_height)
                val yOffset = UIUtil.dip2px(context, 1.0)
                indicator.lineHeight = lineHeight
                indicator.roundRadius = lineHeight / 2
                indicator.yOffset = yOffset.toFloat()
                indicator.setColors(ContextCompat.getColor(this@HelpMeActivity, R.color.main))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator)
    }

    /**
     * `i` must be 0 to 3; any other value updates no images and then throws when `mFragments[i]`
     * is read. The first two tabs share one message icon and the last two share another.
     */
    private fun switchPages(i: Int) {
        //更新提示图和消息图标
        when (i) {
            0 -> {
                mIvTiShi.setImageResource(R.mipmap.ic_paotui_bg)
                headWords.setImageResource(R.mipmap.huangse_xiaoxi)
            }
            1 -> {
                mIvTiShi.setImageResource(R.mipmap.ic_pinche_bg)
                headWords.setImageResource(R.mipmap.huangse_xiaoxi)
            }
            2 -> {
                mIvTiShi.setImageResource(R.mipmap.ic_daijia_bg)
                headWords.setImageResource(R.mipmap.hongse_xiaoxi)
            }
            3 -> {
                mIvTiShi.setImageResource(R.mipmap.ic_wanneng_bg)
                headWords.setImageResource(R.mipmap.hongse_xiaoxi)
            }
        }
        //切换fragment
        val beginTransaction = supportFragmentManager.beginTransaction()
        // Hides every other fragment that is already added; ones never selected are skipped. Each
        // fragment is therefore added the first time its tab is chosen and only hidden after that,
        // so whatever was typed into its form survives tab switches.
        for (i2 in mFragments.indices) {
            if (i2 != i) {
                val fragment2 = mFragments[i2]
                if (fragment2.isAdded) {
                    beginTransaction.hide(fragment2)
                }
            }
        }

        val fragment = mFragments[i]
        if (fragment.isAdded) {
            beginTransaction.show(fragment)
        } else {
            beginTransaction.add(R.id.fragment_container, fragment)
        }
        // Does not throw if the activity's state has already been saved, but the switch may then
        // be lost.
        beginTransaction.commitAllowingStateLoss()
    }
    override val contentResId: Int get() {
        return R.layout.activity_help_me
    }


    /**
     * Presenter callback; `tepe` is the page + 2 type code from the submit handler and `score` is
     * that fragment's flag, both passed through unchanged.
     */
    override fun order(bangWoLinShiDate: SendBangWoLinShiDate, tepe: Int, score: String) {
        if (bangWoLinShiDate.isSuccess) {
            // Closes the keyboard before the next screen opens.
            CommonUtils.hideSoftInput(this)
            val intent = Intent(this,HelpXiaOrderActivity::class.java)
            intent.putExtra("date",bangWoLinShiDate.data)
            intent.putExtra("type",tepe)
            intent.putExtra("score",score)
            startActivity(intent)
        }else{
            Toast.makeText(this,bangWoLinShiDate.msg,Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Shows the order-success dialog with `orderSn`. Both handled buttons dismiss it and call
     * `backHome`, and the view-order button also opens the order screens.
     */
    fun showDialog(orderSn:String) {
        @SuppressLint("ResourceType") val array =
            arrayOf(R.id.helperPhon, R.id.mTvZhiDao, R.id.mTvChackOrder)
        val centerDialog = MyDialog(this@HelpMeActivity, R.layout.dialog_chonggong, array)
        centerDialog.customView.findViewById<TextView>(R.id.helperPhon).text =
            resources.getString(R.string.gongxininxiadanchenggong)
        // The extra hint line in the shared dialog layout is hidden for this dialog.
        centerDialog.customView.findViewById<TextView>(R.id.mTvTishi).visibility = View.GONE
        centerDialog.customView.findViewById<TextView>(R.id.mTvChackOrder)
            .setTextColor(ContextCompat.getColor(this@HelpMeActivity, R.color.color_999999))
        centerDialog.customView.findViewById<TextView>(R.id.mTvChackOrder).text =
            resources.getString(R.string.chakandingdan)
        centerDialog.customView.findViewById<TextView>(R.id.mTvZhiDao).text =
            resources.getString(R.string.zhenzhidaola)
        centerDialog.setOnCenterItemClickListener(object : MyDialog.OnCenterItemClickListener {
            @SuppressLint("ResourceType")
            override fun OnCenterItemClick(v: MyDialog, view: View) {
                when (view.id) {
                    R.id.mTvZhiDao -> {
                        v.dismiss()
                        backHome()
                    }
                    R.id.mTvChackOrder -> {
                        v.dismiss()
                        backHome()
                        // Opens the order list with int extra 0 before the detail screen is
                        // started.
                        ActivityLauncher.startActivityWithIntExtra(
                            this@HelpMeActivity,
                            MyOrderActivity::class.java,
                            0
                        )
                        // Started second, so the order detail opens above the order list; `mingxi`
                        // is false and `order_sn` identifies the order.
                        val intent = Intent(this@HelpMeActivity, QiuOrderDetlisActivity::class.java)
                        intent.putExtra(
                            "order_sn",
                            orderSn
                        )
                        intent.putExtra(
                            "mingxi",
                            false
                        )
                        startActivity(intent)
                    }
                }
            }
        })
        centerDialog.show()
    }
}
