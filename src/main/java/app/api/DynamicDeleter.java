/*
 * Sends delete requests for a user's post through FindPresenter, one at a time. A call made while
 * a request is pending and under 10 seconds old is dropped with no reply. After that the flag is
 * reset and a new request goes out. The reply goes once to the callback stored at send time, which
 * is then cleared.
 */
package app.api;

import com.jaltavel.baselibrary.bean.DynamicDeleteRequest;

import app.callback.RequestCallback2;

import app.util.LogUtil;

import zyxd.ycm.live.mvp.presenter.FindPresenter;

public class DynamicDeleter {
    private static DynamicDeleter instance;
    private long lastDeleteTime;
    private static boolean deleting;
    private RequestCallback2 callback;

    public static DynamicDeleter getInstance() {
        if (instance == null) {
            synchronized (DynamicDeleter.class) {
                instance = new DynamicDeleter();
            }
        }
        return instance;
    }

    /**
     * 删除动态
     *
     * @param dynamicDeleteRequest
     */
    private void requestDelete(DynamicDeleteRequest dynamicDeleteRequest) {
        // A new presenter is made per request, and its reply arrives in the adapter below after
        // the base handling.
        new FindPresenter().deleteDynamic(dynamicDeleteRequest, new CallbackAdapter() {
            @Override
            public void onFail(String data, int code, int msg) {
                super.onFail(data, code, msg);
                // Cleared before the callback runs, so that callback may start another delete.
                deleting = false;
                RequestCallback2 cb = callback;
                // Read then cleared, so a stored callback is invoked at most once.
                callback = null;
                if (cb != null) {
                    cb.onFail(data, code, msg);
                }
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int type) {
                super.onSuccess(data, msg, code, type);
                deleting = false;
                RequestCallback2 cb = callback;
                callback = null;
                if (cb != null) {
                    cb.onSuccess(data, msg, code, type);
                }
            }
        });
    }

    public synchronized void deleteDynamic(long dynamicId, String userId, RequestCallback2 callback) {
        synchronized (DynamicDeleter.class) {
            // The reply goes to the callback supplied with the request that is actually sent.
            if (canRequest()) {
                deleting = false;
            }
            if (deleting) {
                LogUtil.log("正在删除动态,请稍后");
                return;
            }
            this.callback = callback;
            deleting = true;
            lastDeleteTime = System.currentTimeMillis();
            requestDelete(new DynamicDeleteRequest(dynamicId, userId));
        }
    }

    //是否可以进行请求
    private boolean canRequest() {
        // Example: a last send at 5,000 ms and a current time of 14,999 give 9,999, so the call is
        // still blocked. lastDeleteTime starts at 0, so the first call passes.
        return System.currentTimeMillis() - lastDeleteTime >= 1000 * 10;
    }

    private DynamicDeleter() {
    }
}
