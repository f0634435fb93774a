/*
 * Tests how WelcomePage starts up against an ApiServer on data.json, checking the started intent,
 * the stored preferences and the toast. A first run stores the chosen API address and the host
 * list, shows the ads and opens the web screen. Another action type opens the game instead. Later
 * runs ask the stored address first and fall back to the base server when it fails. When the base
 * server is down, the page toasts and opens the game.
 */
package com.calvofen;

import static com.calvofen.MainLoop.api;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;

import apiserver.ApiServer;

import com.calvofen.colorGame.GameActivity;
import com.calvofen.util.SharePreUtils;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WelcomePageTest {
    private static final File DATA = new File("stubs/server/data.json");
    private final Context app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Binds a port and closes it at once, giving an address where nothing listens, so every
     * connection there is refused.
     */
    private static String closedHost() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "127.0.0.1:" + socket.getLocalPort();
        }
    }

    @Test
    public void firstRunStoresFastestHostShowsAdsAndOpensWebScreen() throws Exception {
        server = MainLoop.baseServer(DATA);
        WelcomePage page = Robolectric.buildActivity(WelcomePage.class).setup().get();
        Intent next = MainLoop.nextStartedActivity();

        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("Aciton_Value"));
        assertEquals(api(server.getHost()), next.getStringExtra("baseUrl"));
        // The chosen API address is saved under URL, and the raw host list text under the Hawk key
        // host.
        assertEquals(api(server.getHost()), SharePreUtils.getString(app, "URL", ""));
        assertEquals("[{\"host\":\"" + server.getHost() + "\"}]", Hawk.get("host"));
        // The served ads give two banner pages.
        assertEquals(2, ((ViewGroup) page.ads.getChildAt(0)).getChildCount());
    }

    @Test
    public void otherActionOpensGame() throws Exception {
        File data = File.createTempFile("data", ".json");
        // Swaps Go_Url for Go_Game in a copy of the data. The match depends on the exact line
        // break and spacing in data.json; if the layout changes, nothing is replaced and the test
        // fails.
        Files.writeString(data.toPath(), Files.readString(DATA.toPath()).replace("Go_Url\",\n    \"action_value", "Go_Game\",\n    \"action_value"));
        server = MainLoop.baseServer(data);
        Robolectric.buildActivity(WelcomePage.class).setup();

        assertEquals(GameActivity.class.getName(), MainLoop.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterRunAsksStoredServer() throws Exception {
        server = new ApiServer(0, DATA);
        // The base host refuses connections, so the answer can only come from the stored URL.
        MainLoop.useBaseHost(closedHost());
        SharePreUtils.putString(app, "URL", api(server.getHost()));
        Robolectric.buildActivity(WelcomePage.class).setup();

        assertEquals(api(server.getHost()), MainLoop.nextStartedActivity().getStringExtra("baseUrl"));
    }

    @Test
    public void laterRunFallsBackToBaseServerWhenStoredOneFails() throws Exception {
        server = MainLoop.baseServer(DATA);
        // The stored URL refuses connections. The page must turn to the base server and store that
        // server's address under URL.
        SharePreUtils.putString(app, "URL", api(closedHost()));
        Robolectric.buildActivity(WelcomePage.class).setup();

        MainLoop.until(() -> api(server.getHost()).equals(SharePreUtils.getString(app, "URL", "")));
    }

    @Test
    public void baseServerDownToastsAndOpensGame() throws Exception {
        // No server listens at the base host and no URL is stored.
        MainLoop.useBaseHost(closedHost());
        Robolectric.buildActivity(WelcomePage.class).setup();

        assertEquals(GameActivity.class.getName(), MainLoop.nextStartedActivity().getComponent().getClassName());
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
