package com.calvofen.model;

/**
 * One API server: host[:port].
 */
public class HostListMode {
    private String host;

    public String getHost() {
        return host;
    }
}
