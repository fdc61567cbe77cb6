// Stands in for the Tencent IM SDK (com.tencent.imsdk): hands an internal result on to a V2TIM callback on the main thread.
package com.tencent.imsdk.common;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

public abstract class IMCallback<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Object callback;

    public IMCallback(Object callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void success(T data) {
        MAIN.post(() -> {
            if (callback instanceof V2TIMCallback) {
                ((V2TIMCallback) callback).onSuccess();
            } else if (callback instanceof V2TIMValueCallback) {
                ((V2TIMValueCallback<T>) callback).onSuccess(data);
            }
        });
    }

    public void fail(int code, String desc) {
        MAIN.post(() -> {
            if (callback instanceof V2TIMCallback) {
                ((V2TIMCallback) callback).onError(code, desc);
            } else if (callback instanceof V2TIMValueCallback) {
                ((V2TIMValueCallback<?>) callback).onError(code, desc);
            }
        });
    }
}
