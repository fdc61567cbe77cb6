/*
 * Callback that delivers one boolean value to its listener.
 */
package com.jaltavel.baselibrary.callback;

public interface CallbackBoolean {
    void onBack(boolean value);
}
