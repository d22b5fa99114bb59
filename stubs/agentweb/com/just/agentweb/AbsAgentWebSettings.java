package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's AbsAgentWebSettings (com.just.agentweb, not served by any registry): binds the
 * settings of the WebView it is given; subclasses then change them.
 */
public abstract class AbsAgentWebSettings implements IAgentWebSettings<WebSettings> {
    private WebSettings webSettings;

    @Override
    public IAgentWebSettings<?> toSetting(WebView webView) {
        // Only keeps the WebView's settings, unlike AgentWeb, whose toSetting also applies its
        // defaults, JavaScript among them.
        webSettings = webView.getSettings();
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return webSettings;
    }

    /** Called once the AgentWeb around the WebView exists. */
    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);
}
