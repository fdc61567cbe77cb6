/*
 * Creates an order on the server, pays it through the Alipay SDK and reports the outcome.
 * requestOrder and requestOrderWithTime reset the shared retryCount and call saveOrderGift or
 * submitOrder. Failed requests are retried after 1000 ms unless the counter is above 5. A
 * successful response goes to handleOrderResponse, which runs payV2 on a new thread and passes the
 * result map to handlePayResult. A success reports the payment and calls payCallback once; any
 * other status shows a message and cancels the order on the server. payCallback is set through
 * setPayCallback before paying and cleared after every non-empty result.
 */
package app.bootstrap;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.jaltavel.baselibrary.bean.OrderResponds;
import com.jaltavel.baselibrary.event.PaySuccess;
import com.jaltavel.baselibrary.track.TrackAgent;

import app.api.ApiRequests;
import app.api.CallbackAdapter;

import java.util.Map;

import app.callback.UpdateCallback;

import event.OrderPaidEvent;

import app.util.EventDispatcher;

import app.util.AppContext;
import app.util.LogUtil;
import app.util.ToastUtil;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.PayResult;

public  class PaymentHelper {

    /**
     * Shared by both order paths: each request adds one, and failure handling gives up once the
     * value is above 5.
     */
    private static int retryCount = 0;
    /**
     * 发起支付宝支付
     */
    private static void   runAlipayPay(final Activity activity, final Object orderInfo,OrderResponds data) {
        // payV2 blocks until the Alipay flow returns, so it runs on the thread started in
        // handleOrderResponse; the result handling below runs on that same thread.
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(orderInfo.toString(), true);
        handlePayResult(result,data);
    }


    /**
     * One-shot listener that gets 1 on success; it is cleared after any non-empty result, so it
     * fires at most once per payment.
     */
    private static UpdateCallback    payCallback;

    /**
     * 处理支付结果
     */
    private static void handlePayResult(final Map<String, String> content, OrderResponds data) {
        // A null or empty map is ignored entirely, which leaves payCallback set.
        if (null != content && content.size() > 0) {
            PayResult payResult = new PayResult(content);
            String resultInfo = payResult.getResult();
            final String resultStatus = payResult.getResultStatus();
// 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // The payment is reported before the listener runs; whether it is actually
                // reported depends on reportPaymentOnce.
                reportPaymentOnce( data);

                ToastUtil.show("支付成功");

                if(payCallback!=null){
                    payCallback.onUpdate(1);
                    payCallback=null;
                }
            } else {
                // Each other status only picks the toast text; all of them lead to the cancel
                // request below.
                if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtil.show("订单处理中");
                } else if (TextUtils.equals(resultStatus, "4000")) {
                    ToastUtil.show("支付失败");
                } else if (TextUtils.equals(resultStatus, "5000")) {
                    ToastUtil.show("请勿重复支付");
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    ToastUtil.show("支付取消");
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    ToastUtil.show("网络异常");
                } else if (TextUtils.equals(resultStatus, "6004")) {
                    ToastUtil.show("网络延迟，稍后查询");
                } else {
                    ToastUtil.show("支付异常");
                }
            }
            // For any status other than 9000, the order id from getB is sent to cancelOrder, but
            // only when order data is present.
            if (!TextUtils.equals(resultStatus, "9000")) {
                  if(data!=null){
                        reportOrderPaid(String.valueOf(data.getB()));
                  }

            }
            payCallback=null;
            LogUtil.log("支付宝订单状态：" + resultInfo + " code:" + resultStatus);
        }
    }


    /**
     * Same entry as requestOrder, except that it goes through submitOrder and passes time along
     * unchanged.
     */
    protected static void requestOrderWithTime(Activity activity,int sizeId,long time) {
        resetRetryCount();
        requestOrderRetryWithTime(activity, CacheData.INSTANCE.getMUserId(),sizeId,15,time);
    }

    /**
     * 请求网络订单  并获取数据 获取支付链接
     *
     */
    protected static void requestOrder(Activity activity,int sizeId) {
        resetRetryCount();
        requestOrderRetry(activity, CacheData.INSTANCE.getMUserId(),sizeId,15);
    }

    /**
     * A response without order info is dropped without any message. getE is cached here, and
     * reportPaymentOnce reads it later to decide whether to report the payment.
     */
    private static void handleOrderResponse(Activity activity, OrderResponds data) {
        final Object orderInfo = data.getC();
        if (orderInfo == null) {
            return;
        }
       boolean upload =  data.getE();
        CacheData.INSTANCE.setUploadRecharge(upload);
        LogUtil.log("是否进行付费上报："+upload);
        new Thread(() -> runAlipayPay(activity,orderInfo,data)).start();
    }

    private static void requestOrderRetryWithTime(Activity activity, long userid, int sizeId, int paytype, long time) {
        retryCount++;
        ApiRequests.submitOrder(userid, sizeId, paytype,time,null,new CallbackAdapter(){
            @Override
            public void onFail(String msg, int code, int type) {
                super.onFail(msg, code, type);
                // Once the shared counter is above 5, the server message is shown and no further
                // attempt is made; otherwise the same request is sent again after 1000 ms with the
                // same arguments.
                if (retryCount > 5) {
                    ToastUtil.show(msg);
                    return;
                }
                AppContext.handler.postDelayed(() -> retry(activity, userid, sizeId, paytype,time), 1000);
            }

            private void retry(Activity activity, long userid, int sizeId, int paytype,long time) {
                requestOrderRetryWithTime(activity, userid, sizeId, paytype,time);
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int type) {
                super.onSuccess(data, msg, code, type);
                handleOrderResponse(activity, (OrderResponds)data);
            }
        });
    }


    /**
     * Same retry flow as requestOrderRetryWithTime, but using saveOrderGift and no time value.
     */
    private static void requestOrderRetry(Activity activity, long userid, int sizeId, int paytype) {
        retryCount++;
        ApiRequests.saveOrderGift(userid, sizeId, paytype,null,new CallbackAdapter(){
            @Override
            public void onFail(String msg, int code, int type) {
                super.onFail(msg, code, type);
                if (retryCount > 5) {
                    ToastUtil.show(msg);
                    return;
                }
                AppContext.handler.postDelayed(() -> retry(activity, userid, sizeId, paytype), 1000);
            }

            private void retry(Activity activity, long userid, int sizeId, int paytype) {
                requestOrderRetry(activity, userid, sizeId, paytype);
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int type) {
                super.onSuccess(data, msg, code, type);
                handleOrderResponse(activity, (OrderResponds)data);
            }
        });
    }


    /**
     * 上报支付成功
     *
     */
    private static void reportPaymentSuccess(OrderResponds data) {
        // Records the payment with TrackAgent, using getA as the id and getD as the price, then
        // posts PaySuccess; null data reports nothing.
        if(data!=null){
            float payPrice = data.getD();
            TrackAgent.setPayment(AppUtil.toString(data.getA()),"alipay", "CNY", payPrice);
            EventDispatcher.getDefault().post(new PaySuccess());
        }

    }

    /**
     * 根据开关决定是否上报支付成功
     */
    private static void reportPaymentOnce(OrderResponds data) {
        // With the feature switch on, only orders whose response set the cached upload flag are
        // reported; with it off, every success is reported.
        if(UiConfig.isFeatureOn()){
            boolean uplaodRecharge = CacheData.INSTANCE.getUploadRecharge();
            if(uplaodRecharge){
                reportPaymentSuccess(data);
            }
        }else {
            reportPaymentSuccess(data);
        }
    }


    /**
     * 支付未成功时通知服务器
     */
    private static void reportOrderPaid(String orderId) {
        // Only a successful cancel posts OrderPaidEvent with the id; nothing here handles a
        // failure.
        ApiRequests.cancelOrder(orderId,new CallbackAdapter(){
            @Override
            public void onSuccess(Object data, String msg, int code, int type) {
                super.onSuccess(data, msg, code, type);
                EventDispatcher.getDefault().post(new OrderPaidEvent(orderId));
            }
        });
    }



    /**
     * Called at the start of each new order so that attempts for an earlier order are not counted;
     * both order paths share this value.
     */
    protected static void resetRetryCount() {
        retryCount = 10;
    }

    /**
     * Must be set before the payment result arrives, because handlePayResult clears it after using
     * it.
     */
    protected static void setPayCallback(UpdateCallback cb)
    {
        payCallback=cb;
    }
}
