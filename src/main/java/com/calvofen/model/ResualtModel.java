/*
 * A read-only answer holder for the status code and the params text that comes with it.
 */
package com.calvofen.model;

/**
 * The API server's answer: code 100 means success.
 */
public class ResualtModel {
    private int code;
    private String params;

    public int getCode() {
        return code;
    }

    public String getParams() {
        return params;
    }
}
