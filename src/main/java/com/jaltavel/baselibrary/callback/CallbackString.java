/*
 * Callback that delivers one string to its listener.
 */
package com.jaltavel.baselibrary.callback;

public interface CallbackString {
    void onBack(String str);
}
