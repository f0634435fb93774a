package com.calvofen.model;

/**
 * One banner image: a file name under /Uploads/.
 */
public class AdModel {
    private String imageurl;

    public String getImageurl() {
        return imageurl;
    }
}
