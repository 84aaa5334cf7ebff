/*
 * Base class for services; it keeps the Context given at construction for subclasses.
 */
package com.cydetia.mobile.android.framework.service;

import android.content.Context;

public class BaseService {

    protected Context mContext;

    public BaseService(Context context) {
        this.mContext = context;
    }
}
