package com.cydetia.mobile.android.framework.handler;

import com.cydetia.android.base.exception.AppException;

/**
 * Receives an MAsyncTask's outcome on the main thread.
 */
public interface DataCallbackHandler<Params, Progress, Result> {

    void onSuccess(Result result);

    void onFailure(AppException e);
}
