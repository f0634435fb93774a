/*
 * Stand-in for the OkHttpUtils library (not served by the registry): the form POST builder.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder {
    private String url;
    private Map<String, String> params;

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /**
     * Returns this same builder, whereas the library's build() returns a RequestCall, which is
     * what carries execute.
     */
    public PostFormBuilder build() {
        return this;
    }

    public <T> void execute(Callback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        OkHttpUtils.execute(new Request.Builder().url(url).post(form.build()).build(), callback);
    }
}
