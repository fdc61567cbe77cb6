// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): registers the device's push token.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {
    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        if (ImStandIn.loginUser == null) {
            V2TIMManager.fail(callback, 6014, "not logged in");
            return;
        }
        ImStandIn.pushConfig = config;
        V2TIMManager.succeed(callback);
    }
}
