/*
 * A read-only carrier for the host list text, with a getter and no setter.
 */
package com.calvofen.model;

/**
 * The GetIPList answer: host is a JSON list text of HostListMode.
 */
public class HostModel {
    private String host;

    public String getHost() {
        return host;
    }
}
