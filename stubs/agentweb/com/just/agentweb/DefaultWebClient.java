package com.just.agentweb;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb, not served by any registry): keeps links
 * to other apps (non-http schemes) out of the page when told to, and shows the error view when the page
 * itself fails to load.
 */
public class DefaultWebClient extends WebViewClient {
    public enum OpenOtherPageWays {
        DISALLOW
    }

    private final AgentWeb agentWeb;
    private final boolean blockOtherSchemes;

    DefaultWebClient(AgentWeb agentWeb, boolean blockOtherSchemes) {
        this.agentWeb = agentWeb;
        this.blockOtherSchemes = blockOtherSchemes;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String scheme = request.getUrl().getScheme();
        // A blocked link only stays unloaded; nothing hands it on, unlike AgentWeb's client, which
        // passes tel:, mailto: and similar links to other apps.
        return blockOtherSchemes && !"http".equals(scheme) && !"https".equals(scheme);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        agentWeb.showError(false);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) agentWeb.showError(true);
    }
}
