// Stand-in for the Umeng analytics SDK (com.umeng), not on Maven Central: events go to the log, nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, ?> map) {
        Log.i(TAG, "event " + eventId + " " + map);
    }

    public static void onProfileSignIn(String userId) {
        Log.i(TAG, "sign in " + userId);
    }

    public static void onProfileSignOff() {
        Log.i(TAG, "sign off");
    }
}
