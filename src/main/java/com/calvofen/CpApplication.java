/*
 * Application subclass that stores itself in a static field when created and initializes Hawk
 * storage with its context, next to static endpoint strings used elsewhere.
 */
package com.calvofen;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

public class CpApplication extends Application {
    private static CpApplication instance;
    public static String apiUrl = "http://203.0.113.10/index.php?c=api&a=index";
    public static String imageUrl = "http://203.0.113.10/Uploads/";

    public static String apiUrlencode = "d3d3LjIyaWUuY24=";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Hawk.init(this)
                .build();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static CpApplication getThis() {
        return instance;
    }

}
