/*
 * Callback taking a code and a message, code first.
 */
package com.jaltavel.baselibrary.utils.http;

public interface CallbackIntString {
    void onCallback(int code, String msg);
}
