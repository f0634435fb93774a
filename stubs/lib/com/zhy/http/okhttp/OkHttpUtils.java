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

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static <T> void execute(final Request request, final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result = null;
                Exception error = null;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    result = callback.parseNetworkResponse(response);
                } catch (Exception e) {
                    error = e;
                } finally {
                    response.close();
                }
                final T value = result;
                final Exception failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onError(request, failure);
                        } else {
                            callback.onResponse(value);
                        }
                    }
                });
            }
        });
    }
}
