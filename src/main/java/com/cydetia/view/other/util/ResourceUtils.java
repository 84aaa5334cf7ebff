/*
 * Reads string resources through BaseApplication's kept context, for callers that hold no Context.
 */
package com.cydetia.view.other.util;

import com.cydetia.mobile.android.base.BaseApplication;

public class ResourceUtils {

    public static String getString(int resId) {
        return BaseApplication.getContext().getString(resId);
    }
}
