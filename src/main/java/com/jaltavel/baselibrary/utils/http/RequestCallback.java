/*
 * Same two no-op hooks as RequestBack, but as a separate, unrelated type.
 */
package com.jaltavel.baselibrary.utils.http;

public class RequestCallback {
    public void onSuccess(Object data, String msg, int code, int flag) {
    }

    public void onFail(String msg, int code, int flag) {
    }
}
