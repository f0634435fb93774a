/*
 * Stand-in for the OkHttpUtils library (not served by the registry): only the members this app calls.
 * It hands each form POST to OkHttp 3 and calls back on the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike the library, whose execute is an instance method reached through getInstance() that takes
 * a RequestCall, execute here is static, takes a bare Request and posts the parsed body or the
 * error to the main looper.
 */
public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static <T> void execute(final Request request, final Callback<T> callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(request, callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response answer = response) {
                    if (!answer.isSuccessful()) {
                        throw new IOException("HTTP " + answer.code());
                    }
                    deliver(request, callback, callback.parseNetworkResponse(answer), null);
                } catch (Exception e) {
                    deliver(request, callback, null, e);
                }
            }
        });
    }

    private static <T> void deliver(final Request request, final Callback<T> callback, final T result, final Exception error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(request, error);
                } else {
                    callback.onResponse(result);
                }
            }
        });
    }
}
