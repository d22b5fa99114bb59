/*
 * Builder, view and clients collapse into this class: createAgentWeb builds and attaches the
 * WebView at once, so ready() has nothing left to do, unlike AgentWeb, where createAgentWeb
 * returns a separate preparing step that ready() or go completes.
 */
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AgentWeb (com.just.agentweb, not served by any registry): a WebView put into the parent the
 * screen names, with a thin progress bar on top and an error view, loading the URL it is given with the
 * extra HTTP headers.
 */
public class AgentWeb {
    public enum SecurityType {
        STRICT_CHECK
    }

    private final Builder builder;
    private final WebView webView;
    private final ProgressBar progress;
    private View errorView;
    private final WebCreator webCreator;
    private final WebLifeCycle webLifeCycle;

    private AgentWeb(Builder b) {
        builder = b;
        FrameLayout frame = new FrameLayout(b.activity);
        webView = new WebView(b.activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        progress = new ProgressBar(b.activity, null, android.R.attr.progressBarStyleHorizontal);
        if (b.indicatorColor != -1) progress.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
        frame.addView(progress, new FrameLayout.LayoutParams(-1, dp(b.indicatorHeightDp), Gravity.TOP));
        b.parent.addView(frame, b.index, b.layoutParams);
        webView.setWebViewClient(new DefaultWebClient(this, b.blockOtherSchemes));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webCreator = new WebCreator(webView);
        webLifeCycle = new WebLifeCycle(webView);
        if (b.settings != null) {
            b.settings.toSetting(webView);
            if (b.settings instanceof AbsAgentWebSettings) ((AbsAgentWebSettings) b.settings).bindAgentWebSupport(this);
        }
    }

    private int dp(int value) {
        return Math.round(value * webView.getResources().getDisplayMetrics().density);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url, builder.headers);
        return this;
    }

    /** Goes back one page when there is history; false when there is none. */
    public boolean back() {
        if (!webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /** The error layout covers the page until the next load starts; a tap on it (or on its refresh view) reloads. */
    void showError(boolean show) {
        // With no error layout set, no error view appears at all, unlike AgentWeb, which falls
        // back to its own error page.
        if (builder.errorLayout == 0) return;
        if (show && errorView == null) {
            ViewGroup frame = (ViewGroup) webView.getParent();
            errorView = LayoutInflater.from(webView.getContext()).inflate(builder.errorLayout, frame, false);
            View refresh = builder.errorClickId == -1 ? errorView : errorView.findViewById(builder.errorClickId);
            if (refresh != null) refresh.setOnClickListener(v -> webView.reload());
            errorView.setClickable(true);
            frame.addView(errorView);
        }
        if (errorView != null) errorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public static final class WebCreator {
        private final WebView webView;

        WebCreator(WebView webView) {
            this.webView = webView;
        }

        public WebView getWebView() {
            return webView;
        }
    }

    public static final class WebLifeCycle {
        private final WebView webView;

        WebLifeCycle(WebView webView) {
            this.webView = webView;
        }

        public void onResume() {
            webView.onResume();
        }

        public void onPause() {
            webView.onPause();
        }

        public void onDestroy() {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) parent.removeView(webView);
            webView.destroy();
        }
    }

    public static final class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private int index;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor = -1, indicatorHeightDp = 2;
        private final Map<String, String> headers = new HashMap<>();
        private int errorLayout, errorClickId = -1;
        private boolean blockOtherSchemes;
        private IAgentWebSettings<?> settings;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** index -1 appends to the parent. */
        public Builder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.index = index;
            this.layoutParams = lp;
            return this;
        }

        /** color -1 keeps the default colour; height in dp. */
        public Builder useDefaultIndicator(int color, int heightDp) {
            indicatorColor = color;
            indicatorHeightDp = heightDp;
            return this;
        }

        public Builder additionalHttpHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /** Nothing to check: the pages get no JavaScript interface here. */
        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        /** clickId -1: a tap anywhere on the error view reloads. */
        public Builder setMainFrameErrorView(int layoutRes, int clickId) {
            errorLayout = layoutRes;
            errorClickId = clickId;
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            blockOtherSchemes = ways == DefaultWebClient.OpenOtherPageWays.DISALLOW;
            return this;
        }

        /** URLs no web page can show (other apps' schemes) stay unopened. */
        public Builder interceptUnkownUrl() {
            blockOtherSchemes = true;
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings<?> settings) {
            this.settings = settings;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
