/*
 * Shows a help page in an AgentWeb-managed WebView inside the activity's root LinearLayout. The
 * page address is BaseApplication.helpUrl followed by the "url" extra, and the request carries the
 * stored token, app version and country as extra HTTP headers. initPresenter pairs a new presenter
 * with this view, and initView builds the web view, applies its settings and wires the title-bar
 * button and the hardware back key. Both of those step back through web history before closing the
 * screen. A shared WebViewClient opens FanKuiActivity for any link containing "feedback" instead
 * of loading it, and the lifecycle overrides use mAgentWeb with !!, so initView must have set it
 * first.
 */
package com.selvolio.pinpin.ui.activity.me.help

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import com.jakewharton.rxbinding3.view.clicks
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.IAgentWebSettings
import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.activity.me.setting.fankui.FanKuiActivity
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_help_zhong_xin.*
import zentafen.app.BaseApplication
import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.SystemUtils

class HelpZhongXinActivity : BaseActivity<HelpZhongXinPresenter>(), HelpZhongXinView {

    override val contentResId: Int
        get() = R.layout.activity_help_zhong_xin

    override fun initPresenter() {
        presenter = HelpZhongXinPresenter()
        presenter.view = this
    }

    @SuppressLint("SetJavaScriptEnabled", "CheckResult")
    override fun initView() {
        // The title-bar button closes the screen when there is no AgentWeb or no page history, and
        // otherwise goes back one page.
        fanhui1.clicks().subscribe(object : Consumer<Unit> {
            override fun accept(ss: Unit) {
                if (mAgentWeb == null) {
                    finish()
                } else {
                    if (!mAgentWeb!!.webCreator.webView.canGoBack()) {
                        finish()
                    } else {
                        mAgentWeb!!.webCreator.webView.goBack()
                    }
                }
            }
        })

        headTitle.text = intent.getStringExtra("title")

        // The extra is appended directly with no separator added, so it must already fit onto the
        // end of helpUrl.
        val url = BaseApplication.helpUrl + intent.getStringExtra("url")

        var token = Setting.loadString("token")

        // The two -1 values in the layout params are MATCH_PARENT, so the web view fills the
        // parent in both directions.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(
                        view as LinearLayout,
                        -1,
                        LinearLayout.LayoutParams(
                                -1,
                                -1
                        )
                )
                .useDefaultIndicator(-1, 2)
                .additionalHttpHeader("X-pinpin-Authorization", token)
                .additionalHttpHeader("Version", SystemUtils.getAppVersion())
                .additionalHttpHeader("Country", Setting.loadString("country"))
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1) //参数1是错误显示的布局，参数2点击刷新控件ID
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .setAgentWebWebSettings(object : AbsAgentWebSettings() {

                    override fun bindAgentWebSupport(agentWeb: AgentWeb?) {
                    }

                    // Installs mWebViewClient before AgentWeb applies its default settings, then
                    // forces every load to skip the cache.
                    override fun toSetting(webView: WebView?): IAgentWebSettings<*> {
                        webView!!.setWebViewClient(mWebViewClient)
                        val setting = super.toSetting(webView)
                        setting.webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
                        return setting
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url)


        // AgentWeb debug output is turned on only when the app is built as debuggable.
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            AgentWebConfig.debug()
        }


        // Sets mWebViewClient again on the finished WebView, so feedback links are caught after
        // AgentWeb's own setup.
        mAgentWeb!!.webCreator.webView.setWebViewClient(mWebViewClient)

        mAgentWeb!!.webCreator.webView.setOverScrollMode(View.OVER_SCROLL_NEVER) //取消掉滑动到底部的反光


        //设置webView缓存
        mAgentWeb!!.webCreator.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        mAgentWeb!!.webCreator.webView.settings.javaScriptEnabled = true
        mAgentWeb!!.webCreator.webView.settings.useWideViewPort = true
        mAgentWeb!!.webCreator.webView.settings.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.SINGLE_COLUMN //支持内容重新布局
        mAgentWeb!!.webCreator.webView.settings.loadsImagesAutomatically = true //支持自动加载图片
        mAgentWeb!!.webCreator.webView.settings.setNeedInitialFocus(true) //设置初始焦点
        mAgentWeb!!.webCreator.webView.settings.useWideViewPort = true
        mAgentWeb!!.webCreator.webView.settings.loadWithOverviewMode = true
        mAgentWeb!!.webCreator.webView.settings.domStorageEnabled = true //支持DOM存储

        // Local file access is allowed, but pages loaded from file URLs cannot reach other files
        // or other origins.
        mAgentWeb!!.webCreator.webView.settings.allowFileAccess = true
        mAgentWeb!!.webCreator.webView.settings.allowFileAccessFromFileURLs = false
        mAgentWeb!!.webCreator.webView.settings.allowUniversalAccessFromFileURLs = false

        // On a back key-down, the listener goes back one page and consumes the key if history
        // exists. Otherwise it finishes the activity and still returns false, and every other key
        // or key-up also returns false.
        mAgentWeb!!.webCreator.webView.setOnKeyListener { v, keyCode, event ->
            if (event!!.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mAgentWeb!!.webCreator.webView.canGoBack()) {
                        mAgentWeb!!.webCreator.webView.goBack()
                        return@setOnKeyListener true
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish()
                }
            }
            false
        }


    }

    /**
     * Null until initView builds it.
     */
    var mAgentWeb: AgentWeb? = null

    /**
     * Both overloads apply the same substring test, so a URL with "feedback" anywhere, even in a
     * query, opens FanKuiActivity and the WebView stays on the current page.
     */
    private val mWebViewClient = object : WebViewClient() {


        override
        fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url!!.contains("feedback")) {
                startActivity(Intent(this@HelpZhongXinActivity, FanKuiActivity::class.java))
                return true
            }

            return super.shouldOverrideUrlLoading(view, url)
        }

        @RequiresApi(21)
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            val url: String = request!!.url.toString()
            if (url.contains("feedback")) {
                startActivity(Intent(this@HelpZhongXinActivity, FanKuiActivity::class.java))
                return true

            }

            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    /**
     * The web view is torn down before the base activity's own onDestroy runs.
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
