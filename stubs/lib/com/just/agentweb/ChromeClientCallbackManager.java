/*
 * Stand-in for the AgentWeb library (not served by the registry): the title callback's type only.
 */
package com.just.agentweb;

import android.webkit.WebView;

public class ChromeClientCallbackManager {
    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
