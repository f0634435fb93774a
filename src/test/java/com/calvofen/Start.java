/*
 * main runs the single test through JUnitCore so the class works as a program. It prints each
 * failure trace and exits with 0 only when the test passed. run builds WelcomePage and waits for
 * the activity that page starts. It then builds that activity from the intent's class name and
 * passes the same intent. When it is a WebActivity, run waits for the web view or for finishing,
 * then prints the loaded address and each bottom button's text.
 */
package com.calvofen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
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
        ApiServer server = MainLoop.baseServer(new File("stubs/server/data.json"));
        WelcomePage welcome = Robolectric.buildActivity(WelcomePage.class).setup().get();
        Intent next = MainLoop.nextStartedActivity();
        // The first child of ads is read as the page container, so its child count is taken as the
        // number of banner pages.
        ViewGroup pages = (ViewGroup) welcome.ads.getChildAt(0);
        System.out.println("== WelcomePage\nbanner pages: " + pages.getChildCount());
        printToast();
        // asSubclass throws if the intent names a class that is not an Activity.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("== " + screen.getClass().getSimpleName() + " " + next.getExtras());
        if (screen instanceof WebActivity) {
            WebActivity web = (WebActivity) screen;
            // Either way ends the wait: a finishing screen may never get a web view, which is why
            // the next line checks for null.
            MainLoop.until(() -> web.isFinishing() || web.mwebView != null);
            System.out.println("page: " + (web.mwebView == null ? null : shadowOf(web.mwebView).getLastLoadedUrl()));
            for (int i = 0; i < web.parentView.getChildCount(); i++) {
                System.out.println("button: " + ((TextView) web.parentView.getChildAt(i)).getText());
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
