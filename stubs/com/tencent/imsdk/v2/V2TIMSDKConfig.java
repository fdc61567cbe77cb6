// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): SDK settings handed to initSDK.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
