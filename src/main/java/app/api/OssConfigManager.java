/*
 * Fetches the object storage configuration for a user through FindPresenter and caches it with
 * DataUtil. The bucket-name, endpoint and source-domain methods answer from that cache when it
 * holds a value, and ask the server only when it does not. Requests share one network call: while
 * one is out, later listeners are queued and receive its reply. The fetching flag and the queue
 * are static and changed under the class lock, and takeWaiting clears both before any listener
 * runs.
 */
package app.api;

import android.app.Activity;
import android.content.Context;

import com.jaltavel.baselibrary.bean.OssRespond;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.callback.CallbackString;

import app.callback.RequestCallback2;

import app.util.AppContext;
import app.util.CommonUtil;
import app.util.LogUtil;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;

public class OssConfigManager {

    private static OssConfigManager instance;
    /**
     * Time of the last sent request. It starts at 0, so the first call passes canRefresh.
     */
    private static long lastFetchTime;
    private static boolean fetching;
    /**
     * Listeners that arrived while a request was out; emptied only by takeWaiting.
     */
    private static final java.util.List<RequestCallback2> callbacks = new java.util.ArrayList<>();

    public static OssConfigManager getInstance() {
        if (instance == null) {
            synchronized (OssConfigManager.class) {
                instance = new OssConfigManager();
            }
        }
        return instance;
    }

    private OssConfigManager() {
    }

    private void showUploadError(Activity activity) {
        AppUtil.showToast("图片上传异常，请稍后重新再试！");
    }

    /**
     * listener is called without a null check, so callers must pass one. The stored callbacks are
     * cleared after each reply.
     */
    private void requestOssConfig(Context context, long id, RequestCallback2 listener) {
        new FindPresenter().getOssInfo(new Test(id), new CallbackAdapter() {
            @Override
            public void onFail(String data, int code, int msg) {
                super.onFail(data, code, msg);
                // Queued listeners are told before the listener that started the request.
                for (RequestCallback2 waiting : takeWaiting()) {
                    waiting.onFail(data, code, msg);
                }
                listener.onFail(data, code, msg);
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int type) {
                super.onSuccess(data, msg, code, type);
                // Cached before any listener runs, so listeners reading DataUtil see the new
                // values.
                DataUtil.cacheConfig(context, (OssRespond) data);
                for (RequestCallback2 waiting : takeWaiting()) {
                    waiting.onSuccess(data, msg, code, type);
                }
                listener.onSuccess(data, msg, code, type);
            }
        });
    }

    public void fetchBucketName(Activity activity, long userID, CallbackString callbackObject) {
        // Cache first: a non-empty stored value is returned with no request and no user id check.
        String bucketName = DataUtil.getBucketName(activity);
        if (!CommonUtil.isEmpty(bucketName)) {
            callbackObject.onBack(bucketName);
            return;
        }
        long userId = userID;
        // An id of 0 means none was given, so the cached user id is used.
        if (userID == 0) {
            userId = CacheData.INSTANCE.getMUserId();
        }
        // With no activity, the caller gets an empty string and no request is sent.
        if (activity == null) {
            callbackObject.onBack("");
            return;
        }
        // With no id from either source, the upload error toast shows and the caller gets an empty
        // string.
        if (userId == 0) {
            showUploadError(activity);
            callbackObject.onBack("");
            return;
        }
        fetchOssConfig(activity, userId, new RequestCallback2() {
            @Override
            public void onFail(String data, int code, int msg) {
                showUploadError(activity);
                callbackObject.onBack("");
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int type) {
                OssRespond config = (OssRespond) result;
                DataUtil.cacheConfig(activity, config);
                // Read back from DataUtil rather than from config, so the caller gets the value as
                // stored.
                callbackObject.onBack(DataUtil.getBucketName(activity));
            }
        });
    }

    /**
     * Same flow as fetchBucketName, for the storage endpoint.
     */
    public void fetchOssEndPoint(Activity activity, long userID, CallbackString callbackObject) {
        String endPoint = DataUtil.getOssEndPoint(activity);
        if (!CommonUtil.isEmpty(endPoint)) {
            callbackObject.onBack(endPoint);
            return;
        }
        long userId = userID;
        if (userID == 0) {
            userId = CacheData.INSTANCE.getMUserId();
        }
        if (activity == null) {
            callbackObject.onBack("");
            return;
        }
        if (userId == 0) {
            showUploadError(activity);
            callbackObject.onBack("");
            return;
        }
        fetchOssConfig(activity, userId, new RequestCallback2() {
            @Override
            public void onFail(String data, int code, int msg) {
                showUploadError(activity);
                callbackObject.onBack("");
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int type) {
                OssRespond config = (OssRespond) result;
                DataUtil.cacheConfig(activity, config);
                callbackObject.onBack(DataUtil.getOssEndPoint(activity));
            }
        });
    }

    /**
     * Same flow as fetchBucketName, for the source domain.
     */
    public void fetchSourceDomain(Activity activity, long userID, CallbackString callbackObject) {
        String sourceDomain = DataUtil.getSourceDomain(activity);
        if (!CommonUtil.isEmpty(sourceDomain)) {
            callbackObject.onBack(sourceDomain);
            return;
        }
        long userId = userID;
        if (userID == 0) {
            userId = CacheData.INSTANCE.getMUserId();
        }
        if (activity == null) {
            callbackObject.onBack("");
            return;
        }
        if (userId == 0) {
            showUploadError(activity);
            callbackObject.onBack("");
            return;
        }
        fetchOssConfig(activity, userId, new RequestCallback2() {
            @Override
            public void onFail(String data, int code, int msg) {
                showUploadError(activity);
                callbackObject.onBack("");
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int type) {
                OssRespond config = (OssRespond) result;
                DataUtil.cacheConfig(activity, config);
                callbackObject.onBack(DataUtil.getSourceDomain(activity));
            }
        });
    }

    /**
     * fetching is cleared when the reply arrives, or else when 60 seconds have passed since the
     * request. A call while fetching returns without a reply, but a non-null listener still
     * joins the stored callbacks. They then receive the pending reply, if one is still
     * outstanding.
     */
    public synchronized void fetchOssConfig(Context activity, long userId, RequestCallback2 listener) {
        synchronized (OssConfigManager.class) {
            // Example: a request sent at 0 with no reply by 60,000 ms no longer blocks, so a call
            // at that point sends a new one.
            if (canRefresh()) {
                fetching = false;
            }
            if (fetching) {
                if (listener != null) {
                    callbacks.add(listener);
                }
                LogUtil.log("首页数据banner正在加载");
                return;
            }
            if (activity == null) {
                // The reply is cached with this context, so a null one is replaced by the
                // application context.
                activity = AppContext.getContext();
            }
            // Set under the lock before sending, so a concurrent caller queues instead of sending
            // its own request.
            fetching = true;
            lastFetchTime = System.currentTimeMillis();
            requestOssConfig(activity, userId, listener);
        }
    }

    /** Every caller that came while the request was out (the uploads of one send) gets its reply. */
    private static synchronized java.util.List<RequestCallback2> takeWaiting() {
        // Copied before clearing, so a listener that calls fetchOssConfig while being notified
        // does not change the list being iterated.
        java.util.List<RequestCallback2> waiting = new java.util.ArrayList<>(callbacks);
        callbacks.clear();
        // Cleared before any listener runs, so a listener may start a fresh fetch.
        fetching = false;
        return waiting;
    }

    private boolean canRefresh() {
        // The window is 60,000 ms, and exactly 60 seconds after the last send counts as expired.
        return System.currentTimeMillis() - lastFetchTime >= 1000 * 60;
    }
}
