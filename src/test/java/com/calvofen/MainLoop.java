/*
 * Test helpers shared by the app tests. baseServer starts an ApiServer on a data file and points
 * the app at it through useBaseHost, which stores the host Base64-encoded in
 * CpApplication.apiUrlencode. api builds the request address for a host. until advances the main
 * looper while polling a check, and nextStartedActivity uses it to wait for the app to start an
 * activity.
 */
package com.calvofen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import apiserver.ApiServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.Supplier;

/** Runs the main looper for the app, as Android would, while its calls to the stand-in server go on. */
class MainLoop {
    /** Starts the stand-in API server with the data file and makes it the app's base server. */
    static ApiServer baseServer(File data) throws IOException {
        ApiServer server = new ApiServer(0, data);
        useBaseHost(server.getHost());
        return server;
    }

    static void useBaseHost(String host) {
        CpApplication.apiUrlencode = Base64.encodeToString(host.getBytes(), Base64.NO_WRAP);
    }

    /** The API address of a host, as the app builds it. */
    static String api(String host) {
        return "http://" + host + "/index.php?c=api&a=index";
    }

    static <T> T until(Supplier<T> check) throws InterruptedException {
        // Up to 200 rounds, each 50 ms of looper time plus 50 ms of real sleep, so the wait gives
        // up after about 10 s of real time. The real sleep lets network threads answer.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = check.get();
            // Null and Boolean.FALSE both mean "not yet". Any other value, such as true or an
            // Intent, ends the wait and is returned.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    static Intent nextStartedActivity() throws InterruptedException {
        return until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
