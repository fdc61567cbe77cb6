/*
 * Callback that delivers one long value to its listener.
 */
package com.jaltavel.baselibrary.callback;

public interface CallbackLong {
    void onBack(long value);
}
