/*
 * Stores strings and ints under keys in a private SharedPreferences file, whose name each subclass
 * supplies through getSpName(). Every call looks the file up again through
 * BaseApplication.getContext(), which stays null until BaseApplication.onCreate has run. Writes
 * use commit(), so a write has reached disk by the time it returns.
 */
package com.cydetia.mobile.android.base.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetia.mobile.android.base.BaseApplication;

/**
 * A key-value store kept in the app's SharedPreferences file named by getSpName().
 */
public abstract class CacheDataBase {

    public abstract String getSpName();

    private SharedPreferences getSharedPreferences() {
        return BaseApplication.getContext().getSharedPreferences(getSpName(), Context.MODE_PRIVATE);
    }

    protected void keep(String key, String value) {
        getSharedPreferences().edit().putString(key, value).commit();
    }

    protected String read(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    protected void keepInt(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).commit();
    }

    protected int readInt(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }
}
