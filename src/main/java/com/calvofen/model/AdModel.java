/*
 * One entry of the welcome answer's ads list, holding only an image address.
 */
package com.calvofen.model;

public class AdModel {
    private String imageurl;

    public String getImageurl() {
        return imageurl;
    }
}
