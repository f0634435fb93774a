/*
 * One entry of WebModel's out list: a single link address, read-only.
 */
package com.calvofen.model;

public class OutUrlModel {
    private String url_address;

    public String getUrl_address() {
        return url_address;
    }
}
