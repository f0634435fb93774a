/*
 * Drives WebActivity against an ApiServer serving data.json. Before each test, a screen is built
 * with the Aciton_Value and baseUrl extras, and setup waits until its web view exists, which only
 * happens once the web info answer has arrived. The tests then cover the loaded page and its
 * bottom bar, each bar button's effect, the fall back to GameActivity on failure, links handed to
 * the system, rotation, and the back key.
 */
package com.calvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebViewClient;

import apiserver.ApiServer;

import com.calvofen.colorGame.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private ApiServer server;
    private String host;
    private ActivityController<WebActivity> controller;
    private WebActivity web;

    @Before
    public void openWebScreen() throws Exception {
        server = new ApiServer(0, new File("stubs/server/data.json"));
        host = "http://" + server.getHost();
        controller = Robolectric.buildActivity(WebActivity.class, webIntent("1", server.getHost())).setup();
        web = controller.get();
        MainLoop.until(() -> web.mwebView != null);
    }

    private Intent webIntent(String id, String apiHost) {
        // The extra key is spelled Aciton_Value, as the activity reads it. baseUrl carries the
        // full API address, not just the host.
        return new Intent().putExtra("Aciton_Value", id).putExtra("baseUrl", MainLoop.api(apiHost));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loadsPageWithOneButtonPerEntry() {
        assertEquals(host + "/index.html", shadowOf(web.mwebView).getLastLoadedUrl());
        // The bar gets one child per button entry in the served data, here 4.
        assertEquals(4, web.parentView.getChildCount());
    }

    @Test
    public void buttonsDoTheirWork() throws Exception {
        ShadowWebView view = shadowOf(web.mwebView);
        // Two history entries make canGoBack true, so the button at index 2 calls goBack exactly
        // once.
        view.pushEntryToHistory(host + "/index.html");
        view.pushEntryToHistory(host + "/other.html");
        web.parentView.getChildAt(2).performClick();
        assertEquals(1, view.getGoBackInvocations());
        web.parentView.getChildAt(1).performClick();
        assertEquals(1, view.getReloadInvocations());
        // Loading another page first shows that the button at index 0 clears the history and loads
        // index.html again rather than keeping the last address.
        web.mwebView.loadUrl(host + "/other.html");
        web.parentView.getChildAt(0).performClick();
        assertTrue(view.wasClearHistoryCalled());
        assertEquals(host + "/index.html", view.getLastLoadedUrl());

        // A file placed in the cache folder must be gone after the index 3 button. This shows that
        // the app's cache folder is emptied, not only the web view cache.
        File cached = new File(web.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        web.parentView.getChildAt(3).performClick();
        assertTrue(view.wasClearCacheCalled());
        assertFalse(cached.exists());
        Thread.sleep(200);
        // The toast is due 2000 ms of looper time after the click: there is none at 1900 ms and it
        // is present at 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webInfoFailureOpensGame() throws Exception {
        // The first round asks for id 2 with the server up; the second asks for id 1 after the
        // first round stopped the server. Both must open GameActivity.
        for (String id : new String[]{"2", "1"}) {
            Robolectric.buildActivity(WebActivity.class, webIntent(id, server.getHost())).setup();
            assertEquals(GameActivity.class.getName(), MainLoop.nextStartedActivity().getComponent().getClassName());
            server.stop();
        }
    }

    @Test
    public void paymentAndOutLinksGoToTheSystem() {
        WebViewClient client = shadowOf(web.mwebView).getWebViewClient();
        for (String url : new String[]{"weixin://wap/pay?id=1", host + "/out/a.html"}) {
            // Returning true means the client took the address itself and started an ACTION_VIEW
            // intent with that exact URL. This covers both a weixin payment link and a page under
            // /out/.
            assertTrue(client.shouldOverrideUrlLoading(web.mwebView, url));
            Intent intent = shadowOf(web).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(url, intent.getDataString());
        }
        // An ordinary page on the host stays in the web view and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(web.mwebView, host + "/next.html"));
        assertNull(shadowOf(web).getNextStartedActivity());

        // checkActivities(true) makes startActivity throw when nothing resolves the intent, as on
        // a device without the app. The client must then show the install toast and return false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(client.shouldOverrideUrlLoading(web.mwebView, "alipays://pay"));
        assertEquals("请安装客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void landscapeHidesBarAndGoesFullScreen() {
        int barHeight = web.parentView.getLayoutParams().height;
        // The checks read the same web instance after configurationChange, so the activity must
        // handle the rotation itself instead of being recreated.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(0, web.parentView.getLayoutParams().height);
        assertTrue((web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        // Turning back to portrait must restore the exact bar height saved before rotating and
        // clear the fullscreen flag.
        assertEquals(barHeight, web.parentView.getLayoutParams().height);
        assertEquals(0, web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void backAndRotationBeforeWebInfoArrives() throws Exception {
        // The socket is bound but never answers, so the web info request stays pending. Rotation
        // and back are therefore checked before any web view exists.
        try (ServerSocket silent = new ServerSocket(0)) {
            controller = Robolectric.buildActivity(WebActivity.class, webIntent("1", "localhost:" + silent.getLocalPort())).setup();
            RuntimeEnvironment.setQualifiers("+land");
            controller.configurationChange();
            assertEquals(0, controller.get().parentView.getLayoutParams().height);
            // Back must still be consumed when there is no web view yet.
            assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        }
    }

    @Test
    public void backKeyStepsBackInWebView() {
        shadowOf(web.mwebView).pushEntryToHistory(host + "/index.html");
        shadowOf(web.mwebView).pushEntryToHistory(host + "/next.html");
        // With history to go back to, back is consumed and calls goBack once.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web.mwebView).getGoBackInvocations());
    }
}
