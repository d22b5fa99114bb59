/*
 * Shows a web page whose url and title arrive as intent extras, hosted in an AgentWeb container
 * that sends the saved token, app version and country as request headers. initView builds
 * mAgentWeb, which the header back button, the back key and the lifecycle callbacks then use. Back
 * presses walk the web history and close the activity only when no history is left.
 */
package com.selvolio.pinpin.ui.activity.base_web

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.widget.LinearLayout
import com.jakewharton.rxbinding3.view.clicks
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.DefaultWebClient
import com.selvolio.pinpin.R
import kotlinx.android.synthetic.main.activity_base_web.*
import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.SystemUtils

//通用webView,传入url和title
class BaseWebActivity: BaseActivity<BaseWebPresenter>(),
    BaseWebView {

    /**
     * Set once in initView; every later use dereferences it with !!, so those callers rely on
     * initView having run.
     */
    var mAgentWeb: AgentWeb? = null

    override val contentResId: Int
        get() = R.layout.activity_base_web

    override fun initPresenter() {
        presenter = BaseWebPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult", "SetJavaScriptEnabled")
    override fun initView() {
        headTitle.text = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")

        val token = Setting.loadString("token")

        // Builds the web container inside the activity's root view, which must be a LinearLayout,
        // adds three headers to page requests and applies CacheWebSettings, then loads url at
        // once.
        mAgentWeb = AgentWeb.with(this) //传入Activity or Fragment
            .setAgentWebParent(view as LinearLayout, -1, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)) //传入AgentWeb 的父控件，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
            .useDefaultIndicator(-1, 2) // 使用默认进度条
            .additionalHttpHeader("X-pinpin-Authorization", token)
            .additionalHttpHeader("Version", SystemUtils.getAppVersion())
            .additionalHttpHeader("Country", Setting.loadString("country"))
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //是否开启定制权限
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)//禁止打开其他应用
            .interceptUnkownUrl() //拦截找不到相关页面的Url
            .setAgentWebWebSettings(CacheWebSettings())
            .createAgentWeb()
            .ready()
            .go(url)

        // AgentWeb's back() returns false when the page has no history, for example on the first
        // loaded page, and the activity then closes.
        fanhui1.clicks().subscribe { _: Unit? ->
            if (mAgentWeb == null) {
                finish()
                return@subscribe
            }
            if (!mAgentWeb!!.back()) finish()
        }

        // AgentWeb debug output is turned on only in debuggable builds.
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            AgentWebConfig.debug()
        }

        val webView = mAgentWeb!!.webCreator.webView
        //消除画面边界阴影与滑动流畅
        webView.overScrollMode = View.OVER_SCROLL_NEVER

        // The cache mode is set to LOAD_NO_CACHE here as well as in CacheWebSettings.
        webView.settings.apply {
            javaScriptEnabled = true
            setCacheMode(WebSettings.LOAD_NO_CACHE)
            useWideViewPort = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN //自动布局
            loadsImagesAutomatically = true  //自动加载图片
        }
        webView.settings.setNeedInitialFocus(true)
        webView.settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            allowFileAccess = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
        }
        // Acts only on key-down of back. With pages A then B open and B showing, the press goes to
        // A and is consumed; at A it closes the activity and returns false.
        webView.setOnKeyListener { _, keyCode, event: KeyEvent? ->
            if (event!!.action == KeyEvent.ACTION_DOWN) {
                //表示按返回键，时的操作
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mAgentWeb!!.webCreator.webView.let {
                        if (it.canGoBack()) {
                            //后退
                            it.goBack()
                            //已处理
                            return@setOnKeyListener true
                        }
                    }
                }
                // Reached only when the web view could not go back, since the branch above
                // returns.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //退出当前页面
                    finish()
                }
            }
            //未处理
            false
        }
    }

    /**
     * Each lifecycle callback forwards to AgentWeb's web lifecycle before the base class handles
     * it.
     */
    override fun onDestroy() {
        mAgentWeb!!.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        mAgentWeb!!.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb!!.webLifeCycle.onResume()
        super.onResume()
    }
}
