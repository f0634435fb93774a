/*
 * Stand-in for the AgentWeb library (not served by the registry): holds the web view it made.
 */
package com.just.agentweb;

import android.webkit.WebView;

public class WebCreator {
    private final WebView webView;

    WebCreator(WebView webView) {
        this.webView = webView;
    }

    public WebView get() {
        return webView;
    }
}
