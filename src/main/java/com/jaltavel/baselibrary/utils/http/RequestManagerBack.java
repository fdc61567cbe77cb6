/*
 * Turns one finished call into one RequestBack call. A thrown error or a missing result becomes
 * onFail with code -1, a result with code 0 becomes onSuccess, and any other code becomes onFail
 * with the server's code and message. The label prefixes each log line, and flag passes through
 * unchanged, letting one RequestBack tell calls apart.
 */
package com.jaltavel.baselibrary.utils.http;

import com.jaltavel.baselibrary.bean.HttpResult;

import app.util.LogUtil;

/** Hands an answer (or a failure) of RequestManagerNew to its RequestBack: code 0 is success. */
public final class RequestManagerBack {
    private RequestManagerBack() {
    }

    /**
     * Overload for callers without a flag; it passes flag 0 on.
     */
    public static void callback(HttpResult<?> result, RequestBack back, String label, Throwable error, Object tag) {
        callback(result, back, label, error, tag, 0);
    }

    public static void callback(HttpResult<?> result, RequestBack back, String label, Throwable error, Object tag, int flag) {
        // Checked before the result, so an error wins even if a result exists.
        if (error != null || result == null) {
            // Uses the error's message when there is one, else a fixed fallback text.
            String msg = error != null && error.getMessage() != null ? error.getMessage() : "请求失败";
            LogUtil.d(label + " 失败：" + msg);
            if (back != null) back.onFail(msg, -1, flag);
            return;
        }
        LogUtil.d(label + " 结果：" + result);
        // The result is logged even when no RequestBack was given.
        if (back == null) return;
        if (result.getCode() == 0) {
            // Null data and msg become empty strings, so onSuccess never gets null; e.g. code 0
            // with null data and msg calls onSuccess("", "", 0, flag).
            back.onSuccess(result.getData() == null ? "" : result.getData(), result.getMsg() == null ? "" : result.getMsg(), result.getCode(), flag);
        } else {
            // msg is passed as it is and may be null; code is the server's nonzero value.
            back.onFail(result.getMsg(), result.getCode(), flag);
        }
    }
}
