/*
 * Wraps one shared Gson instance. GsonToBean reads an object of the given class, and fromJsonList
 * reads a JSON array into an ArrayList of that element class through a parameterized type.
 */
package com.calvofen.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        return (ArrayList<T>) gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
    }
}
