// Stand-in for Aliyun face verification (com.alipay.face.api, ZIM): verification always refuses.
package com.alipay.face.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ZIMFacade {
    /** ZIM's code for a verification that did not pass. */
    public static final int CODE_VERIFY_FAILED = 2006;

    ZIMFacade() {
    }

    /**
     * This does nothing, whereas the real install prepares the SDK.
     */
    public static void install(Context context) {
    }

    /** The device description the server needs to open a verification. */
    public static String getMetaInfos(Context context) {
        try {
            return new JSONObject()
                    .put("apdidToken", "")
                    .put("appName", context.getPackageName())
                    .put("appVersion", "1.0")
                    .put("bioMetaInfo", "")
                    .put("deviceType", "android")
                    .put("osVersion", Build.VERSION.RELEASE)
                    .put("zimVer", "1.0.0")
                    .toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public void verify(String certifyId, boolean useMsgBox, Map<String, String> extParams, ZIMCallback callback) {
        // The certifyId, useMsgBox and extParams are ignored, and no camera screen opens.
        new Handler(Looper.getMainLooper()).post(() -> {
            ZIMResponse response = new ZIMResponse();
            response.code = CODE_VERIFY_FAILED;
            response.reason = "face verification is not available";
            response.msg = response.reason;
            callback.response(response);
        });
    }
}
