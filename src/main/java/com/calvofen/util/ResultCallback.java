/*
 * Subclasses supply the result and error handlers. This class only turns the response body text
 * into a ResualtModel with Gson during the callback's parse step.
 */
package com.calvofen.util;

import com.calvofen.model.ResualtModel;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * Reads the API server's JSON answer into a ResualtModel.
 */
public abstract class ResultCallback extends Callback<ResualtModel> {
    @Override
    public ResualtModel parseNetworkResponse(Response response) throws Exception {
        return GsonUtil.GsonToBean(response.body().string(), ResualtModel.class);
    }
}
