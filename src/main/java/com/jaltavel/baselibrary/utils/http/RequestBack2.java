package com.jaltavel.baselibrary.utils.http;

/** The outcome of two calls made together: both payloads, or the failure. */
public interface RequestBack2<T, R> {
    void onSuccess(T first, R second);

    void onFail(Throwable throwable);
}
