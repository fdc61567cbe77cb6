// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): one size of a message's image; the stand-in keeps the file where it is.
package com.tencent.imsdk.v2;

public class V2TIMImage {
    private final String url;

    V2TIMImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
