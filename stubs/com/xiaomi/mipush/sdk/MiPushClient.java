// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), not on Maven Central: there is no MiPush service here.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    private MiPushClient() {
    }

    /** Registration never completes without the MiPush service, so no register result is delivered. */
    public static void registerPush(Context context, String appID, String appToken) {
    }
}
