package com.calvofen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * The app's start with Robolectric as its host (no test): starts the stand-in API server, points the
 * app at it, launches the launcher screen and then the screen it opens, and prints what each shows.
 * Run: mvn test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ApiServer server = new ApiServer(0, new File("stubs/server/data.json"));
        CpApplication.apiUrlencode = Base64.encodeToString(server.getHost().getBytes(), Base64.NO_WRAP);
        Activity welcome = Robolectric.buildActivity(WelcomePage.class).setup().get();
        System.out.println("== WelcomePage");
        Intent next = null;
        for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(welcome).getNextStartedActivity();
        }
        ViewGroup pages = (ViewGroup) ((ViewGroup) welcome.findViewById(com.calvofen.colorGame.R.id.ads)).getChildAt(0);
        System.out.println("banner pages: " + (pages == null ? 0 : pages.getChildCount()));
        printToast();
        if (next == null) {
            System.out.println("no next screen");
            return;
        }
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("== " + screen.getClass().getSimpleName() + " " + next.getExtras());
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (screen instanceof WebActivity) {
            WebView web = ((WebActivity) screen).mwebView;
            System.out.println("page: " + (web == null ? null : shadowOf(web).getLastLoadedUrl()));
            ViewGroup bar = ((WebActivity) screen).parentView;
            for (int i = 0; i < bar.getChildCount(); i++) {
                System.out.println("button: " + ((TextView) bar.getChildAt(i)).getText());
            }
        } else {
            View score = screen.findViewById(com.calvofen.colorGame.R.id.score);
            if (score instanceof TextView) {
                System.out.println(((TextView) score).getText());
            }
        }
        printToast();
        server.stop();
    }

    private static void printToast() {
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
