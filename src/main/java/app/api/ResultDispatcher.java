package app.api;

import android.app.Activity;

import com.jaltavel.baselibrary.bean.HttpResult;

import app.util.LogUtil;

/**
 * Turns an HttpResult into a callback call. A null result is a network failure, reported with code
 * 0 and a fixed message. Code 0 is success with the payload (an absent payload or message
 * arrives as "", as the callbacks declare them non-null). Any other code is a failure carrying
 * the server's message and code. Nothing happens when the callback is null.
 */
public class ResultDispatcher {

    /**
     * Logs through LogUtil.log; the other two variants print failures through LogUtil.print.
     */
    protected static void dispatchResultWithActivity(Activity activity, HttpResult result, CallbackAdapter callback, String tag, Throwable e, Object request) {
        if (result == null) {
            if (callback != null) {
                String warning = tag + "数据加载失败";
                if (e != null) {
                    warning += " error:" + e.getMessage();
                }
                LogUtil.log(warning);
                // Code 0 also means success, so the callers tell the cases apart only by whether
                // onFail or onSuccess is called.
                callback.onFail("网络异常，请稍后重试！", 0, 0);
            }
        } else if (result.getCode() == 0) {
            if (callback != null) {
                String info = tag + "数据加载成功：";
                LogUtil.log(info + result.toString());
                succeed(callback, result.getData(), result.getMsg(), result.getCode(), 0);
            }
        } else {
            if (callback != null) {
                String info = tag + "数据加载失败:" + result.getMsg();
                if (e != null) {
                    info += " error:" + e.getMessage();
                }
                LogUtil.log(info);
                callback.onFail(result.getMsg(), result.getCode(), 0);
            }
        }
    }

    protected static void dispatchResult(HttpResult result, CallbackAdapter callback, String tag, Throwable e, Object request) {
        if (result == null) {
            if (callback != null) {
                String warning = tag + "数据加载失败";
                if (e != null) {
                    warning += " error:" + e.getMessage();
                    LogUtil.print("錯誤1：" + warning);
                }
                LogUtil.log(warning);
                callback.onFail("网络异常，请稍后重试！", 0, 0);
            }
        } else if (result.getCode() == 0) {
            if (callback != null) {
                String info = tag + "数据加载成功：";
                LogUtil.log(info + result.toString());
                // Type is always 0 here. dispatchResultWithCode passes its own value instead.
                succeed(callback, result.getData(), result.getMsg(), result.getCode(), 0);
            }
        } else {
            if (callback != null) {
                String info = tag + "数据加载失败:" + result.getMsg();
                if (e != null) {
                    info += " error:" + e.getMessage();
                }
                LogUtil.print("錯誤2：" + info);
                callback.onFail(result.getMsg(), result.getCode(), 0);
            }
        }
    }

    /**
     * Same as dispatchResult, but type is forwarded on success and on server failure. A network
     * failure still reports type 0.
     */
    protected static void dispatchResultWithCode(HttpResult result, CallbackAdapter callback, String tag, Throwable e, Object request, int type) {
        if (result == null) {
            if (callback != null) {
                String warning = tag + "数据加载失败";
                if (e != null) {
                    warning += " error:" + e.getMessage();
                    LogUtil.print("錯誤1：" + warning);
                }
                LogUtil.log(warning);
                callback.onFail("网络异常，请稍后重试！", 0, 0);
            }
        } else if (result.getCode() == 0) {
            if (callback != null) {
                String info = tag + "数据加载成功：";
                LogUtil.log(info + result.toString());
                succeed(callback, result.getData(), result.getMsg(), result.getCode(), type);
            }
        } else {
            if (callback != null) {
                String info = tag + "数据加载失败:" + result.getMsg();
                if (e != null) {
                    info += " error:" + e.getMessage();
                }
                LogUtil.print("錯誤2：" + info);
                callback.onFail(result.getMsg(), result.getCode(), type);
            }
        }
    }

    /** Success as the callbacks declare it: an absent payload or message arrives as "". */
    static void succeed(CallbackAdapter callback, Object data, String msg, int code, int type) {
        callback.onSuccess(data == null ? "" : data, msg == null ? "" : msg, code, type);
    }
}
