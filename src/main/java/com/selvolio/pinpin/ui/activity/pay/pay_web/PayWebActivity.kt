/*
 * Shows a payment web page inside an AgentWeb view, loading the URL passed in the launching
 * intent. initView builds the AgentWeb into the layout's root view, then tunes the underlying
 * WebView's settings and key handling. Both the on-screen back area and the hardware Back key step
 * back through page history before closing the activity. The lifecycle overrides forward to
 * AgentWeb's webLifeCycle and depend on initView having created mAgentWeb first.
 */
package com.selvolio.pinpin.ui.activity.pay.pay_web

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import app.common.util.ActivityLauncher
import com.jakewharton.rxbinding3.view.clicks
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.IAgentWebSettings
import com.selvolio.pinpin.R
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_pay_web.*
import zentafen.base.BaseActivity

/**
 * 付款网页
 */
class PayWebActivity : BaseActivity<PayWebPresenter>(), PayWebView {
    /**
     * Null until initView assigns it; onPause, onResume and onDestroy dereference it with !!, so
     * they rely on initView having run.
     */
    var mAgentWeb : AgentWeb? = null
    override val contentResId: Int
        get() = R.layout.activity_pay_web

    override fun initPresenter() {
        presenter = PayWebPresenter()
        presenter.setView(this@PayWebActivity)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        headTitle.setText(resources.getString(R.string.wangyinzhuanzhang))

        // The page address comes from the intent extra under ActivityLauncher.firstTagKey and is
        // passed straight to go().
        val url = intent.getStringExtra(ActivityLauncher.firstTagKey)

        // The root view is cast to LinearLayout, so the layout's root must be a LinearLayout or
        // this cast throws.
        mAgentWeb = AgentWeb.with(this) //传入Activity or Fragment
            .setAgentWebParent(view as LinearLayout, -1, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)) //传入AgentWeb的父控件。
            .useDefaultIndicator(-1, 2) // 使用默认进度条
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) // 严格模式
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1) // 错误页布局
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW) // 不允许打开其他应用
            .interceptUnkownUrl() // 拦截找不到相关页面的Scheme
            .setAgentWebWebSettings(CacheWebSettings())
            .createAgentWeb()
            .ready()
            .go(url)

        val fanhui1: LinearLayout = findViewById(R.id.fanhui1)

        // back() returns false when AgentWeb has no earlier page to return to, and in that case
        // the activity closes; with no AgentWeb it closes at once.
        fanhui1.clicks().subscribe(object : Consumer<Unit> {
            override fun accept(i: Unit?) {
                if (mAgentWeb == null) {
                    finish()
                } else {
                    if (!mAgentWeb!!.back()) {
                        finish()
                    }

                }
            }
        })


        // AgentWeb debugging is enabled only when the installed app carries the debuggable flag.
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            AgentWebConfig.debug()
        }

        mAgentWeb!!.webCreator.webView!!.overScrollMode = WebView.OVER_SCROLL_NEVER;

        val webSettings = mAgentWeb!!.webCreator.webView!!.settings
        //设置缓存
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE;
        //设置JavaScript可用
        webSettings.javaScriptEnabled = true;
        //将图片调整到适合WebView的大小
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //自动加载图片
        webSettings.loadsImagesAutomatically = true;
        webSettings.setNeedInitialFocus(true);
        webSettings.useWideViewPort = true; //将图片调整到适合webview的大小
        webSettings.loadWithOverviewMode = true; // 缩放至屏幕的大小

        webSettings.setDomStorageEnabled(true);
        //设置可以访问文件
        webSettings.allowFileAccess = true
        // File access is allowed, but scripts loaded from file URLs may not read other files or
        // reach other origins.
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false

        mAgentWeb!!.webCreator.webView!!.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only key-down events act. Back moves one page back and consumes the event when
                // history allows; otherwise it finishes the activity and still returns false.
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mAgentWeb!!.webCreator.webView!!.canGoBack()) {
                        mAgentWeb!!.webCreator.webView!!.goBack() //后退
                        return true
                    }
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish()
                    }
                }
                return false
            }
        })
    }

    /**
     * 不使用缓存
     */

    class CacheWebSettings : AbsAgentWebSettings() {
        /**
         * Starts from AgentWeb's default settings and forces LOAD_NO_CACHE, so pages are not
         * served from the cache even before initView applies its own settings.
         */
        override fun toSetting(webView: WebView?): IAgentWebSettings<*> {
            val toSetting = super.toSetting(webView)
            toSetting.webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
            return toSetting
        }

        override fun bindAgentWebSupport(agentWeb: AgentWeb?) {

        }
    }

    /**
     * Each lifecycle hook notifies AgentWeb's web lifecycle before calling the superclass.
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
