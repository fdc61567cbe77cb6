/*
 * Requests recharge info for the cached user and retries failed requests on the main handler every
 * second. requestPay resets both counters before the first attempt. attemptCount counts requests,
 * and retryCount holds the value from the last successful response, or -1 until one arrives.
 */
package app.bootstrap;

import com.jaltavel.baselibrary.bean.RechargeInfo;
import com.jaltavel.baselibrary.callback.CallBackObj;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import app.util.AppContext;
import app.util.LogUtil;

import zyxd.ycm.live.data.CacheData;

/**
 * 支付重试辅助
 */
public class RechargeRetryHelper {

    private static int retryCount = -1;
    private static int attemptCount = 0;

    public static void requestPay(CallBackObj cb, int type) {
        retryCount = -1;
        attemptCount = 0;
        requestPayWithRetry(cb, CacheData.INSTANCE.getMUserId(), type);
    }

    private static void requestPayWithRetry(final CallBackObj callback, final long userId, final int type) {
        attemptCount++;
        ApiRequests.requestRechargeInfo(userId, null, type, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int isErrorToast) {
                super.onFail(msg, code, isErrorToast);
                // attemptCount is raised before each request, so failures on attempts 1 to 5 retry
                // and the sixth failure reports null. That allows at most six requests per
                // requestPay.
                if (attemptCount > 5) {
                    if (callback != null) {
                        callback.onBack(null);
                    }
                } else {
                    AppContext.mainHandler.postDelayed(() -> requestPayWithRetry(callback, userId, type), 1000);
                }
            }

            @Override
            public void onSuccess(Object bean, String msg, int code, int isErrorToast) {
                super.onSuccess(bean, msg, code, isErrorToast);
                RechargeInfo rechargeInfo = (RechargeInfo) bean;
                LogUtil.d("微信支付 重试次数：" + rechargeInfo.getE());
                retryCount = rechargeInfo.getE();
                if (callback != null) {
                    callback.onBack(bean);
                }
            }
        });
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static void resetAttemptCount() {
        // Setting 10 pushes past the limit, so the next failure reports null instead of retrying.
        attemptCount = 10;
    }
}
