package com.just.agentweb;

import android.webkit.WebView;

/** Stand-in for AgentWeb's AgentWebConfig (com.just.agentweb, not served by any registry). */
public final class AgentWebConfig {
    private AgentWebConfig() {
    }

    /** Lets the WebViews' pages be inspected from a desktop browser. */
    public static void debug() {
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
