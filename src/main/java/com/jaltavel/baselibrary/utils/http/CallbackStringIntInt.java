/*
 * Callback taking message, code and type, in RequestBack.onFail's order.
 */
package com.jaltavel.baselibrary.utils.http;

public interface CallbackStringIntInt {
    void onCallback(String msg, int code, int type);
}
