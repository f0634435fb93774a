/*
 * Collects an api name and optional params text, and builds a new form map on every getMap call.
 * params is left out of the map when null, while api is always put, even when null.
 */
package com.calvofen.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The form fields of a POST to the API server.
 */
public class RequestModel {
    private String api;
    private String params;

    public void setApi(String api) {
        this.api = api;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        map.put("api", api);
        if (params != null) {
            map.put("params", params);
        }
        return map;
    }
}
