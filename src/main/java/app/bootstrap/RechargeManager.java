/*
 * Runs a WeChat recharge from order to result. payByWx and payByWxLegacy first compare the H5
 * failure count with the configured threshold and either open the H5 payment page or take the
 * native path. The native path requests an order, retrying one second apart, then parses its pay
 * parameters into a PayReq and hands it to WeChatApi. onWxPayResult receives the outcome: it shows
 * a toast, reports success and notifies the callback. For other codes it sends the order id to the
 * server. retryCount, order and callback are static state shared by the whole flow, so
 * resetPayState must run before each new payment, and setPayCallback before the result arrives.
 */
package app.bootstrap;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.jaltavel.baselibrary.bean.OrderResponds;
import com.jaltavel.baselibrary.bean.WxPayInfo;
import com.jaltavel.baselibrary.event.PaySuccess;
import com.jaltavel.baselibrary.track.TrackAgent;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.UpdateCallback;

import event.OrderPaidEvent;

import app.util.AppContext;
import app.util.LogUtil;
import app.util.ToastUtil;

import app.util.EventHub;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

public class RechargeManager {
    /**
     * Counts order requests in the current payment attempt; both request paths share it and
     * resetPayState zeroes it.
     */
    private static int retryCount = 0;
    /**
     * Last order returned by the server, null until an order request succeeds; reporting and the
     * non-success upload both read it.
     */
    private static OrderResponds order;
    /**
     * Notified with 1 on a successful payment, then cleared by onWxPayResult after every result.
     */
    private static UpdateCallback callback;

    // Turns a "{key=value, key=value}" string into WxPayInfo
    private static WxPayInfo parseWxPayInfo(String jsonStr) {
        // Example: "{appid=wx1, sign=abc}" loses its braces, splits on commas into two pairs, and
        // each pair splits on "=" into trimmed keys appid and sign. Any pair that does not split
        // into exactly two parts is skipped.
        if (TextUtils.isEmpty(jsonStr)) return null;
        String str = jsonStr.replace("{", "").replace("}", "");
        String[] params = str.split(",");
        JSONObject jsonObj = new JSONObject();
        if (params.length > 0) {
            try {
                for (String param : params) {
                    String[] values = param.split("=");
                    if (values.length == 2) {
                        jsonObj.put(values[0].trim(), values[1].trim());
                    }
                }
            } catch (JSONException e) {
                // A JSONException stops adding the remaining pairs, but the pairs already put
                // still go to Gson.
                e.printStackTrace();
            }
            try {
                // Gson fills WxPayInfo only where keys match its fields; a parse failure returns
                // null.
                return new Gson().fromJson(jsonObj.toString(), WxPayInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Clears the retry budget and the previous order so a stale order is not reported or uploaded
     * for a new attempt.
     */
    protected static void resetPayState() {
        retryCount = 0;
        order = null;
    }

    /**
     * A threshold of -1 always takes the native path. Example: 3 recorded failures with a
     * threshold of 3 opens H5, while 2 failures goes native with the cached user id and pay method
     * 11.
     */
    protected static void payByWx(Activity activity, int payId, long orderId) {
        resetPayState();
        int checkCount = H5PayHelper.getCheckCount();
        int needCheckCount = RechargeRetryHelper.getRetryCount();
        LogUtil.log("微信支付失败次数：" + checkCount + " 失败多少次启用h5：" + needCheckCount);
        if (needCheckCount != -1 && checkCount >= needCheckCount) {
            LogUtil.log("微信支付 h5");
            H5PayHelper.startH5Pay(activity, payId, orderId);
        } else {
            LogUtil.log("微信支付 原生");
            requestOrder(activity, CacheData.INSTANCE.getMUserId(), payId, 11, orderId);
        }
    }

    /**
     * Makes the same H5 or native choice as payByWx, but the native path uses the legacy order
     * request with no orderId; userId reaches only the H5 path.
     */
    protected static void payByWxLegacy(Activity activity, int payId, long userId) {
        resetPayState();
        int checkCount = H5PayHelper.getCheckCount();
        int needCheckCount = RechargeRetryHelper.getRetryCount();
        LogUtil.log("微信支付失败次数：" + checkCount + " 失败多少次启用h5：" + needCheckCount);
        if (needCheckCount != -1 && checkCount >= needCheckCount) {
            LogUtil.log("微信支付 h5");
            H5PayHelper.startH5Pay(activity, payId, userId);
        } else {
            LogUtil.log("微信支付 原生");
            requestOrderLegacy(activity, CacheData.INSTANCE.getMUserId(), payId, 11);
        }
    }

    /**
     * Code 0 is success and -2 is cancel; -1 and every other code are errors. Each non-zero code
     * calls H5PayHelper.resetCheckCount.
     */
    public static void onWxPayResult(int resultCode) {
        switch (resultCode) {
            case -1:
                H5PayHelper.resetCheckCount();
                ToastUtil.show("充值异常");
                break;
            case 0:
                ToastUtil.show("充值成功");
                reportPayIfNeeded();
                if (callback != null) callback.onUpdate(1);
                break;
            case -2:
                H5PayHelper.resetCheckCount();
                ToastUtil.show("充值取消");
                break;
            default:
                H5PayHelper.resetCheckCount();
                ToastUtil.show("充值失败");
                break;
        }
        // Only non-success results with a known order reach the server; after success the order
        // stays set, so reporting can read it.
        if (resultCode != 0 && order != null) {
            uploadPayRecord(String.valueOf(order.getOrderId()));
        }
        // Cleared after every result, so one setPayCallback notifies at most once.
        callback = null;
        LogUtil.log("微信支付 回调：" + resultCode);
    }

    private static void requestOrder(Activity activity, long userId, int payId, int payMethod, long orderId) {
        // Incremented before sending, so the first request makes it 1. onFail retries while it is
        // 5 or less, giving at most six requests; the sixth failure shows the url instead.
        retryCount++;
        ApiRequests.submitOrder(userId, payId, payMethod, orderId, null, new CallbackAdapter() {
            @Override
            public void onFail(String url, int code, int callId) {
                super.onFail(url, code, callId);
                if (retryCount > 5) {
                    ToastUtil.show(url);
                } else {
                    // Posting to the app handler delays the retry by one second instead of
                    // re-entering at once.
                    AppContext.handler.postDelayed(() -> retryRequestOrder(activity, userId, payId, payMethod, orderId), 1000);
                }
            }

            @Override
            public void onSuccess(Object data, String url, int code, int msg) {
                super.onSuccess(data, url, code, msg);
                // Assumes the API delivers an OrderResponds here.
                order = (OrderResponds) data;
                LogUtil.log("微信支付订单成功");
                boolean isUploadRecharge = order.getUploadRecharge();
                // Cached so reportPayIfNeeded can check it when the payment result comes back
                // later.
                CacheData.INSTANCE.setUploadRecharge(isUploadRecharge);
                LogUtil.log("是否进行付费上报：" + isUploadRecharge);
                LogUtil.log("是否进行付费上报：" + order.toString());
                launchWxPay(activity, order);
            }

            // Lets the delayed lambda re-enter requestOrder with the same arguments, which
            // increments retryCount again.
            private static void retryRequestOrder(Activity activity, long userId, int payId, int payMethod, long orderId) {
                requestOrder(activity, userId, payId, payMethod, orderId);
            }
        });
    }

    private static void requestOrderLegacy(Activity activity, long userId, int payId, int payMethod) {
        retryCount++;
        // Uses the same retry rules and shared retryCount as requestOrder.
        ApiRequests.saveOrderGift(userId, payId, payMethod, null, new CallbackAdapter() {
            @Override
            public void onFail(String url, int code, int callId) {
                super.onFail(url, code, callId);
                if (retryCount > 5) {
                    ToastUtil.show(url);
                } else {
                    AppContext.handler.postDelayed(() -> retryRequestOrderLegacy(activity, userId, payId, payMethod), 1000);
                }
            }

            @Override
            public void onSuccess(Object data, String url, int code, int msg) {
                super.onSuccess(data, url, code, msg);
                order = (OrderResponds) data;
                LogUtil.log("微信支付 订单成功：");
                boolean isUploadRecharge = order.getUploadRecharge();
                CacheData.INSTANCE.setUploadRecharge(isUploadRecharge);
                LogUtil.log("是否进行付费上报：" + isUploadRecharge);
                launchWxPay(activity, order);
            }

            private static void retryRequestOrderLegacy(Activity activity, long userId, int payId, int payMethod) {
                requestOrderLegacy(activity, userId, payId, payMethod);
            }
        });
    }

    /**
     * Reports the order's transaction id and amount in CNY, then posts PaySuccess; does nothing
     * when no order is held.
     */
    private static void reportPayment() {
        if (order != null) {
            float payMoney = order.getAmount();
            TrackAgent.setPayment(AppUtil.toString(order.getTransactionId()), "weixinpay", "CNY", payMoney);
            EventHub.getInstance().post(new PaySuccess());
        }
    }

    private static void launchWxPay(Activity activity, OrderResponds order) {
        // payParams must print in the "{key=value, ...}" form that parseWxPayInfo reads; if
        // parsing fails, WeChat is never opened and no result arrives.
        WxPayInfo payInfo = parseWxPayInfo(order.getPayParams().toString());
        if (payInfo == null) return;
        LogUtil.log("微信支付 调起");
        PayReq payReq = new PayReq();
        payReq.appId = UiConfig.getWxAppId();
        payReq.partnerId = payInfo.getPartnerid();
        payReq.prepayId = payInfo.getPrepayid();
        payReq.nonceStr = payInfo.getNoncestr();
        payReq.timeStamp = payInfo.getTimestamp();
        payReq.sign = payInfo.getSign();
        // WeChat app payment requires this fixed package value.
        payReq.packageValue = "Sign=WXPay";
        WeChatApi.payWx(activity, payReq);
    }

    /**
     * With report control on, it reports only if the order's cached upload flag was true; with
     * control off, it always reports.
     */
    private static void reportPayIfNeeded() {
        if (UiConfig.isRechargeReportControlled()) {
            if (CacheData.INSTANCE.getUploadRecharge()) {
                reportPayment();
            }
        } else {
            reportPayment();
        }
    }

    /**
     * Sends the order number through cancelOrder and, only on success, posts OrderPaidEvent with
     * that same number.
     */
    private static void uploadPayRecord(String orderNo) {
        ApiRequests.cancelOrder(orderNo, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String url, int code, int callId) {
                super.onSuccess(data, url, code, callId);
                EventHub.getInstance().post(new OrderPaidEvent(orderNo));
            }
        });
    }

    /**
     * Must be set before the payment finishes for the success result to reach it.
     */
    protected static void setPayCallback(UpdateCallback callback) {
        RechargeManager.callback = callback;
    }
}
