/*
 * Exposes the three fields through getters only. The values come back still Base64-encoded, so
 * each must be decoded before it is parsed.
 */
package com.calvofen.model;

/**
 * The GetWebInfo answer, each field Base64 text: the page address, a JSON list of WebButtomModel, a JSON list of OutUrlModel.
 */
public class WebModel {
    private String url_address;
    private String bottom;
    private String out;

    public String getUrl_address() {
        return url_address;
    }

    public String getBottom() {
        return bottom;
    }

    public String getOut() {
        return out;
    }
}
