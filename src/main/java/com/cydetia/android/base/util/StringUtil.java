package com.cydetia.android.base.util;

public class StringUtil {

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * Joins the parts with "_"; a null part is written as "null".
     */
    public static String makeupStringWithUnderline(String... parts) {
        return String.join("_", parts);
    }
}
