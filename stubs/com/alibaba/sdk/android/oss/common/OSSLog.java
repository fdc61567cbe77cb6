// Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss): objects are stored as files on this machine, under the system property oss.standin.dir or the app files dir /oss.
package com.alibaba.sdk.android.oss.common;

import android.util.Log;

public final class OSSLog {
    private OSSLog() {
    }

    public static void logInfo(String msg) {
        Log.i("OSS-Android-SDK", msg);
    }
}
