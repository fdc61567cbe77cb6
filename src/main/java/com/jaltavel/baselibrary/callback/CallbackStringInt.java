/*
 * Callback that delivers a string together with an int type.
 */
package com.jaltavel.baselibrary.callback;

public interface CallbackStringInt {
    void onBack(String str, int type);
}
