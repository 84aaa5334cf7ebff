/*
 * Converts objects to and from JSON text through one Gson instance that both methods share.
 */
package com.cydetia.android.base.util;

import com.google.gson.Gson;

public class JSONUtil {

    private static final Gson GSON = new Gson();

    public static String toJSON(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T parseJSON(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
