// Stand-in for the Reyun tracking SDK (com.reyun.tracking.sdk), not on Maven Central: events go to the log, nothing is sent.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

/** Device ids answer "unknown" (none can be read here) except an OAID handed in at init. */
public final class Tracking {
    private static final String TAG = "Tracking";
    private static String oaid;

    private Tracking() {
    }

    public static void preInit(Context context, String appKey) {
    }

    public static void initWithKeyAndChannelId(Context context, InitParameters parameters) {
        oaid = parameters == null ? null : parameters.oaid;
    }

    public static String getOaid(Context context) {
        return oaid == null || oaid.isEmpty() ? "unknown" : oaid;
    }

    public static String getAppId() {
        return "unknown";
    }

    public static String getImei2() {
        return "unknown";
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setEvent(String eventName) {
        Log.i(TAG, "event " + eventName);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "register " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i(TAG, "login " + accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        Log.i(TAG, "payment " + transactionId + " " + paymentType + " " + currencyAmount + " " + currencyType);
    }
}
