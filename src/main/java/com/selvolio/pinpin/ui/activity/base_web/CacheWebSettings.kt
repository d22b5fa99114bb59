/*
 * Keeps AgentWeb's default web settings but turns caching off; bindAgentWebSupport does nothing.
 */
package com.selvolio.pinpin.ui.activity.base_web

import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.IAgentWebSettings
import android.webkit.WebSettings
import android.webkit.WebView

//不使用缓存的WebSettings
class CacheWebSettings : AbsAgentWebSettings() {
    override fun bindAgentWebSupport(agentWeb: AgentWeb?) {

    }
    override fun toSetting(webView: WebView?): IAgentWebSettings<*> {
        val toSetting = super.toSetting(webView)
        // Runs after the base class has built its settings.
        toSetting.webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        return toSetting
    }
}
