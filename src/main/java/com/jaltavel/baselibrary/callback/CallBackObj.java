/*
 * Callback that receives one result as an untyped Object.
 */
package com.jaltavel.baselibrary.callback;

public interface CallBackObj {
    void onBack(Object obj);
}
