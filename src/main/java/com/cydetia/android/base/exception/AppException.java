package com.cydetia.android.base.exception;

/**
 * Unchecked, so that background work can throw it without declaring it.
 */
public class AppException extends RuntimeException {

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
