/*
 * Callback without arguments: the call itself is the whole signal.
 */
package com.jaltavel.baselibrary.callback;

public interface Callback {
    void callback();
}
