// Stand-in for the Chuanglan (ShanYan) one-key login SDK: reports that one-key login is unavailable.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginAuthListener;

/** Every call answers on the main thread with code 1023, the SDK's failure code. */
public class OneKeyLoginManager {
    public static final int CODE_UNAVAILABLE = 1023;
    private static final String UNAVAILABLE = "{\"innerCode\":1023,\"innerDesc\":\"one-key login is not available\"}";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Ignored here.
     */
    public void setDebug(boolean debug) {
    }

    /**
     * The appId is ignored and no carrier network is contacted, so the listener gets only the
     * failure code.
     */
    public void init(Context context, String appId, InitListener listener) {
        if (listener != null) handler.post(() -> listener.getInitStatus(CODE_UNAVAILABLE, UNAVAILABLE));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (listener != null) handler.post(() -> listener.getPhoneInfoStatus(CODE_UNAVAILABLE, UNAVAILABLE));
    }

    public void loginAuth(LoginAuthListener listener) {
        if (listener != null) handler.post(() -> listener.getToken(CODE_UNAVAILABLE, UNAVAILABLE));
    }
}
