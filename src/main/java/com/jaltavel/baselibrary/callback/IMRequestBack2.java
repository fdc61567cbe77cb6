/*
 * Callback taking data, message, code and flag, in RequestBack.onSuccess's order.
 */
package com.jaltavel.baselibrary.callback;

public interface IMRequestBack2 {
    void onBack(Object data, String msg, int code, int flag);
}
