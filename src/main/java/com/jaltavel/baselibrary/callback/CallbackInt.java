/*
 * Callback that delivers one int, passed as code.
 */
package com.jaltavel.baselibrary.callback;

public interface CallbackInt {
    void onBack(int code);
}
