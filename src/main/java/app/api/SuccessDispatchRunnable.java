/*
 * A Runnable that logs a result's payload and passes the result to ResultDispatcher.dispatchResult
 * with no throwable or request. result must be non-null, since run reads its data before
 * dispatching.
 */
package app.api;

import com.jaltavel.baselibrary.bean.HttpResult;

import app.util.LogUtil;

class SuccessDispatchRunnable implements Runnable {
    final String tag;
    final HttpResult result;
    final CallbackAdapter callback;

    @Override
    public void run() {
        LogUtil.print(tag + "--成功结果= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    SuccessDispatchRunnable(String tag, HttpResult result, CallbackAdapter callback) {
        this.tag = tag;
        this.result = result;
        this.callback = callback;
    }
}
