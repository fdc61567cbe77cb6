// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): base of a message's elements; only its progress report is used.
package com.tencent.imsdk.v2;

public class V2TIMElem {
    public static class V2ProgressInfo {
    }
}
