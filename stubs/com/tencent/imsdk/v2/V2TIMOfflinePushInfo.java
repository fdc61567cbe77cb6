// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): the offline push title and text of a sent message or signal.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
