// Stand-in for the Honor push SDK (com.hihonor.push.sdk), not on Maven Central: Honor services are absent here, so calls fail.
package com.hihonor.push.sdk;

import android.content.Context;

import com.hihonor.push.sdk.common.data.ApiException;

public class HonorInstanceId {
    private static final HonorInstanceId INSTANCE = new HonorInstanceId();

    public static HonorInstanceId getInstance(Context context) {
        return INSTANCE;
    }

    public String getPushToken() throws ApiException {
        throw new ApiException(8002, "Honor push service is not available");
    }
}
