package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** Stand-in for AgentWeb's IAgentWebSettings (com.just.agentweb, not served by any registry). */
public interface IAgentWebSettings<T extends WebSettings> {
    IAgentWebSettings<?> toSetting(WebView webView);

    T getWebSettings();
}
