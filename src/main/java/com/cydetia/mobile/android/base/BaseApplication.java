package com.cydetia.mobile.android.base;

import android.app.Application;
import android.content.Context;

/**
 * The app's start, declared in the manifest and created by the host. Keeps the application
 * context for the static helpers that are given none.
 */
public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
