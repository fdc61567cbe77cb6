/*
 * Sends a payment request to RechargeManager or PaymentHelper according to the channel code, and
 * registers the caller's UpdateCallback with the chosen handler before starting. Any other channel
 * does nothing. pay is payWithDiamond with a diamond amount of 0, while payDefault uses the
 * separate legacy and plain order entry points. onResume forwards to the browser-payment check,
 * and release clears retry state and both callbacks.
 */
package app.bootstrap;

import android.app.Activity;

import app.callback.UpdateCallback;

import app.util.LogUtil;

/**
 * Routes a payment request to the handler for the given channel
 * (11 → RechargeManager, 15 → PaymentHelper).
 */
public class PayEntry {

    public static void payDefault(final Activity activity, final int chargeId,
                                  final int channel, final UpdateCallback callback) {
        // A null activity returns before any callback is registered, so the caller gets no
        // response.
        if (activity == null) {
            return;
        }
        if (channel == 11) {
            // The callback is set before the payment starts so that the handler's response can
            // reach it.
            RechargeManager.setPayCallback(callback);
            RechargeManager.payByWxLegacy(activity, chargeId, 0L);
        } else if (channel == 15) {
            PaymentHelper.setPayCallback(callback);
            PaymentHelper.requestOrder(activity, chargeId);
        }
    }

    public static void pay(final Activity activity, final int chargeId,
                           final int channel, final UpdateCallback callback) {
        payWithDiamond(activity, chargeId, channel, 0L, callback);
    }

    public static void payWithDiamond(final Activity activity, final int chargeId,
                                      final int channel, final long diamond,
                                      final UpdateCallback callback) {
        if (activity == null) {
            return;
        }
        if (channel == 11) {
            RechargeManager.setPayCallback(callback);
            RechargeManager.payByWx(activity, chargeId, diamond);
        } else if (channel == 15) {
            PaymentHelper.setPayCallback(callback);
            PaymentHelper.requestOrderWithTime(activity, chargeId, diamond);
        }
    }

    /** Checks the H5 browser return state. */
    public static void onResume() {
        LogUtil.log("请求h5支付 onResume");
        H5PayHelper.onResumeCheck();
    }

    /** Resets payment-related state. */
    public static void release() {
        RechargeManager.resetPayState();
        PaymentHelper.resetRetryCount();
        PaymentHelper.setPayCallback(null);
        RechargeManager.setPayCallback(null);
    }

    /**
     * Resets only the check counter in H5PayHelper; its pending flag and stored order are left
     * untouched.
     */
    public static void resetH5CheckCount() {
        H5PayHelper.resetCheckCount();
    }
}
