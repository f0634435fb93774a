/*
 * A read-only holder of the welcome answer: an action type and value, plus the ads list text still
 * in JSON form.
 */
package com.calvofen.model;

/**
 * The WelcomeHome answer: ads is a JSON list text of AdModel.
 */
public class WelcomeModel {
    private String action_type;
    private String action_value;
    private String ads;

    public String getAction_type() {
        return action_type;
    }

    public String getAction_value() {
        return action_value;
    }

    public String getAds() {
        return ads;
    }
}
