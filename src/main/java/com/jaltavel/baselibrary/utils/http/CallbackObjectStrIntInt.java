/*
 * Callback taking data, message, code and type, in RequestBack.onSuccess's order.
 */
package com.jaltavel.baselibrary.utils.http;

public interface CallbackObjectStrIntInt {
    void onCallback(Object data, String msg, int code, int type);
}
