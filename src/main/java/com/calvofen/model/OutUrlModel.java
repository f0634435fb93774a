package com.calvofen.model;

/**
 * An address that the web screen hands to the system browser.
 */
public class OutUrlModel {
    private String url_address;

    public String getUrl_address() {
        return url_address;
    }
}
