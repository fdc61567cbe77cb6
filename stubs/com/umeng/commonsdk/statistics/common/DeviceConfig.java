// Stand-in for the Umeng analytics SDK (com.umeng), not on Maven Central: events go to the log, nothing is sent.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;

public final class DeviceConfig {
    private DeviceConfig() {
    }

    /** Apps cannot read the IMEI since Android 10, so this is empty as on a real device. */
    public static String getImei(Context context) {
        return "";
    }
}
