/*
 * Sends an HttpResult2 outcome to a CallbackAdapter. A null callback drops the result before
 * anything is logged. On failure, only the log gets the tag and the throwable's message. Non-zero
 * codes pass the server's own message and code to onFail.
 */
package app.api;

import com.jaltavel.baselibrary.bean.HttpResult2;

import app.util.LogUtil;

/** ResultDispatcher's rules for the HttpResult2 envelope: null is a network failure, code 0 success. */
class Result2Dispatcher {

    static void dispatch(HttpResult2 result, CallbackAdapter callback, String tag, Throwable e) {
        if (callback == null) {
            return;
        }
        if (result == null) {
            LogUtil.log(tag + "数据加载失败" + (e != null ? " error:" + e.getMessage() : ""));
            callback.onFail("网络异常，请稍后重试！", 0, 0);
        } else if (result.getCode() == 0) {
            ResultDispatcher.succeed(callback, result.getData(), result.getMsg(), result.getCode(), 0);
        } else {
            LogUtil.log(tag + "数据加载失败:" + result.getMsg());
            callback.onFail(result.getMsg(), result.getCode(), 0);
        }
    }
}
