/*
 * Stand-in for the OkHttpUtils library (not served by the registry): turns an answer into T.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Lacks the library's onBefore, onAfter and inProgress hooks, so none of them is ever called.
 */
public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
