/*
 * One entry of WebModel's bottom list, holding a button title and the action type and value stored
 * with it.
 */
package com.calvofen.model;

public class WebButtomModel {
    private String title;
    private String action_type;
    private String action_value;

    public String getTitle() {
        return title;
    }

    public String getAction_type() {
        return action_type;
    }

    public String getAction_value() {
        return action_value;
    }
}
