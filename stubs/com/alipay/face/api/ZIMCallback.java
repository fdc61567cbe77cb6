// Stand-in for Aliyun face verification (com.alipay.face.api, ZIM): verification always refuses.
package com.alipay.face.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
