/*
 * Holds the name prefix that cache classes use for their preferences files.
 */
package com.cydetia.mobile.android.base.constant;

public class BaseConstant {

    public static final String CACHE_APP_DATA = "CACHE_APP_DATA";
}
