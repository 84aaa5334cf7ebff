package com.cydetia.mobile.android.framework.handler;

import android.os.AsyncTask;

import com.cydetia.android.base.exception.AppException;

/**
 * Runs doBackground in the background and hands its result, or the AppException it threw, to
 * the handler on the main thread.
 */
public abstract class MAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private final DataCallbackHandler<Params, Progress, Result> handler;
    private AppException exception;

    public MAsyncTask(DataCallbackHandler<Params, Progress, Result> handler) {
        this.handler = handler;
    }

    protected abstract Result doBackground(Params... params);

    @Override
    protected final Result doInBackground(Params... params) {
        try {
            return doBackground(params);
        } catch (AppException e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (exception != null) {
            handler.onFailure(exception);
        } else {
            handler.onSuccess(result);
        }
    }
}
