// Stand-in for Aliyun face verification (com.alipay.face.api, ZIM): verification always refuses.
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
    public String reason;
    public String msg;
}
