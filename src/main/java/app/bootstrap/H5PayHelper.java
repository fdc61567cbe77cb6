/*
 * Starts a browser-based payment and checks it once the app comes back to the foreground.
 * startH5Pay resets the retry state and submits an order, and failed submissions are retried on
 * AppContext.handler up to a limit. When a response carries a String payment URL, the amount and
 * order id are stored in static fields, the URL is opened in an external viewer, and a pending
 * check is marked. The next onResumeCheck consumes that mark once and queries the order state, and
 * the payment is reported to TrackAgent only when that state says paid. All state is static, so
 * only one order is tracked at a time.
 */
package app.bootstrap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jaltavel.baselibrary.bean.OrderResponds;
import com.jaltavel.baselibrary.bean.OrderStateRespond;
import com.jaltavel.baselibrary.track.TrackAgent;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import app.util.AppContext;
import app.util.LogUtil;
import app.util.ToastUtil;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

/**
 * Handles the H5 payment flow: opens a browser to the order URL,
 * then queries the order state once on resume.
 */
public class H5PayHelper {

    /**
     * True only after the browser intent has started, and cleared as soon as onResumeCheck reads
     * it.
     */
    private static boolean h5PayPending;
    private static String pendingOrderId;
    /**
     * Must be greater than zero for the resume check to query anything.
     */
    private static float pendingAmount;
    private static int checkCount;
    /**
     * Counts submitOrder attempts for the current purchase and is reset by startH5Pay.
     */
    private static int pendingCount;

    /** Queries the pending order state after returning from the browser. */
    public static void onResumeCheck() {
        LogUtil.log("请求h5支付 checkResult:"+h5PayPending);
        if (!h5PayPending) return;
        // Cleared before the query, so repeated resumes trigger at most one lookup per browser
        // launch.
        h5PayPending = false;
        LogUtil.log("请求h5支付 checkResult:"+pendingAmount+" "+pendingOrderId);
        // A stored amount of 0 or an empty order id means no usable order was saved, so no query
        // is sent.
        if (pendingAmount > 0.0f && !TextUtils.isEmpty(pendingOrderId)) {
            requestH5Pay(pendingAmount, pendingOrderId);
        }
    }

    /** Query the remote order state; report payment if paid. */
    public static void requestH5Pay(final float amount, final String orderId) {
        LogUtil.log("请求h5支付:"+amount+" orderId:"+orderId);
        if(TextUtils.isEmpty(orderId)){
            return;
        }
        ApiRequests.loadOrderState(orderId, null, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int extra) {
                super.onFail(msg, code, extra);
                LogUtil.log("请求h5支付 订单支付异常："+msg+" code:"+code);
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int extra) {
                super.onSuccess(data, msg, code, extra);
                OrderStateRespond respond = (OrderStateRespond) data;
                LogUtil.log("请求h5支付 订单支付成功："+respond.toString());
                // Reporting happens only when getB() is true, and nothing is retried when it is
                // false.
                if (respond.getB()) {
                    reportPayment(amount, orderId);
                }
            }
        });
    }

    protected static void startH5Pay(final Activity activity, final int chargeId, final long diamond) {
        // Both resets come before the first submission, so the retry limit counts only this
        // purchase and a stale pending check from an earlier launch is not run on the next resume.
        pendingCount = 0;
        h5PayPending = false;
        requestOrder(activity, CacheData.INSTANCE.getMUserId(), chargeId, diamond);
    }

    private static void openBrowser(Activity activity, String url) {
        try {
            Uri uri = Uri.parse(url);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            // Reached only if startActivity did not throw, so a URI that no activity can handle
            // leaves the flag false.
            h5PayPending = true;
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.log("请求h5支付,starBrow");
        }
    }

    private static void handlePayResponse(Activity activity, OrderResponds data, int chargeId) {
        // A null payload means there is no payment URL, so nothing is stored or opened.
        if (data.getC() == null) {
            return;
        }
        boolean shouldReport = data.getE();
        // The upload flag is saved before the type check, so it is stored even when the payload is
        // not a String.
        CacheData.INSTANCE.setUploadRecharge(shouldReport);
        LogUtil.log("是否进行付费上报："+shouldReport);
        try {
            Object pagePayString = data.getC();
            if(pagePayString instanceof String){
                String url = pagePayString.toString();
                // Amount and order id are stored before the browser opens so that onResumeCheck
                // can read them after the return.
                pendingAmount = data.getD();
                pendingOrderId =AppUtil.toString(data.getB());
                openBrowser(activity, url);
                LogUtil.log("请求h5支付：");
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.log("请求h5支付,异常：");
        }
    }

    private static void requestOrder(final Activity activity, final long userId,
                                     final int chargeId, final long diamond) {
        // Incremented on every attempt, including the delayed retries.
        pendingCount++;
        ApiRequests.submitOrder(userId, chargeId, 16, diamond, null,
                new CallbackAdapter() {
                    @Override
                    public void onFail(String msg, int code, int extra) {
                        super.onFail(msg, code, extra);
                        LogUtil.log("请求h5支付：失败："+msg);
                        // Worked example: the first attempt makes the count 1, and failures at
                        // counts 1 to 5 schedule another attempt. A failure at count 6 shows the
                        // message instead, so there are at most six submissions.
                        if (pendingCount > 5) {
                            ToastUtil.show(msg);
                        } else {
                            // Retries after 1000 ms with the same arguments, posted on
                            // AppContext.handler.
                            AppContext.handler.postDelayed(() -> requestOrder(activity, userId, chargeId, diamond), 1000L);
                        }
                    }

                    @Override
                    public void onSuccess(Object data, String msg, int code, int extra) {
                        super.onSuccess(data, msg, code, extra);
                        LogUtil.log("请求h5支付：成功："+data.toString());
                        handlePayResponse(activity, (OrderResponds) data, chargeId);
                    }
                });
    }

    private static void reportPayment(float amount, String orderId) {
        // The amount is passed through unchanged, with a fixed currency code and channel label.
        TrackAgent.setPayment(orderId, "weixinpay", "CNY", amount);
    }

    protected static int getCheckCount() { return checkCount; }
    protected static void resetCheckCount() { checkCount = 0; }
    protected static void incrementCheckCount() { checkCount++; }
}
