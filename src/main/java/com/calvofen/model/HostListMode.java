/*
 * One entry of the host list text, holding a single host.
 */
package com.calvofen.model;

public class HostListMode {
    private String host;

    public String getHost() {
        return host;
    }
}
