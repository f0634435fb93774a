/*
 * Stand-in for the AgentWeb library (not served by the registry), on android.webkit.WebView: the web
 * view is put into the given parent with the given layout params, gets the given WebViewClient and
 * WebChromeClient, and go(url) loads the address. Its other builder calls do nothing.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {
    public enum SecurityType {
        strict
    }

    private final WebCreator webCreator;

    private AgentWeb(WebView webView) {
        webCreator = new WebCreator(webView);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webCreator.get().loadUrl(url);
        return this;
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        WebView webView = webCreator.get();
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static class Builder {
        private final WebView webView;

        Builder(Activity activity) {
            webView = new WebView(activity);
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            parent.addView(webView, layoutParams);
            return this;
        }

        public Builder setWebViewClient(WebViewClient webViewClient) {
            webView.setWebViewClient(webViewClient);
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient webChromeClient) {
            webView.setWebChromeClient(webChromeClient);
            return this;
        }

        public Builder useDefaultIndicator() { return this; }

        public Builder defaultProgressBarColor() { return this; }

        /**
         * The callback is kept nowhere, so page titles never reach it, whereas AgentWeb calls it
         * with each received title.
         */
        public Builder setReceivedTitleCallback(ChromeClientCallbackManager.ReceivedTitleCallback callback) { return this; }

        /**
         * No error view is shown when the main frame fails to load, unlike AgentWeb, which shows
         * the given layout.
         */
        public Builder setMainFrameErrorView(int layoutRes, int reloadId) { return this; }

        public Builder setSecurityType(SecurityType type) { return this; }

        public Builder openParallelDownload() { return this; }

        public Builder setNotifyIcon(int icon) { return this; }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) { return this; }

        public Builder interceptUnkownScheme() { return this; }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(webView);
        }
    }
}
