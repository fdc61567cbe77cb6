/*
 * Loads one page of a user's post list through FindPresenter, one request at a time unless the
 * last is 10 seconds old. The stored callback survives replies and is replaced by any non-null
 * callback passed in, even on a call that is then dropped. Replies therefore reach whichever
 * callback was stored last. A successful result is also kept.
 */
package app.api;

import com.jaltavel.baselibrary.bean.DynamicMineRequest;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList;

import app.callback.RequestCallback2;

import app.util.LogUtil;

import zyxd.ycm.live.mvp.presenter.FindPresenter;

/**
 * @Describe 用户动态列表
 */
public class MineDynamicLoader {
    private static MineDynamicLoader instance;
    private long lastLoadTime;
    private static boolean loading;
    private PersonaDynamicRespondList result;
    private RequestCallback2 callback;

    public static MineDynamicLoader getInstance() {
        if (instance == null) {
            synchronized (MineDynamicLoader.class) {
                instance = new MineDynamicLoader();
            }
        }
        return instance;
    }

    /**
     * 用户动态列表
     *
     * @param dynamicMineRequest
     */
    private void requestMine(DynamicMineRequest dynamicMineRequest) {
        new FindPresenter().getMineDynamicList(dynamicMineRequest, new CallbackAdapter() {
            @Override
            public void onFail(String object, int msgType, int type) {
                super.onFail(object, msgType, type);
                loading = false;
                if (callback != null) {
                    callback.onFail(object, msgType, type);
                }
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int type) {
                super.onSuccess(result, msg, code, type);
                LogUtil.log("用户动态信息:"+result.toString());
                loading = false;
                if (callback != null) {
                    callback.onSuccess(result, msg, code, type);
                }
                // The cast assumes the presenter delivers a PersonaDynamicRespondList, and the
                // result is stored only after the callback returns.
                MineDynamicLoader.this.result = (PersonaDynamicRespondList) result;
            }
        });
    }

    public synchronized void loadMineDynamics(long userId, int page, RequestCallback2 callback) {
        synchronized (MineDynamicLoader.class) {
            // A null callback keeps the earlier one, so that earlier caller still gets the reply.
            if (callback != null) {
                this.callback = callback;
            }
            if (canRequest()) {
                loading = false;
            }
            if (loading) {
                LogUtil.log("正在加载在线用户,请稍后");
                return;
            }
            loading = true;
            lastLoadTime = System.currentTimeMillis();
            // Only userId and page vary; the three trailing arguments are always 0.
            requestMine(new DynamicMineRequest(userId, page, 0, 0, 0));
        }
    }

    //是否可以进行请求
    private boolean canRequest() {
        // Example: a last load at 2,000 ms and a current time of 12,000 give 10,000, so a new
        // request is allowed.
        return System.currentTimeMillis() - lastLoadTime >= 1000 * 10;
    }

    private MineDynamicLoader() {
    }
}
