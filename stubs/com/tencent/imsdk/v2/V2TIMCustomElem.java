// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): a message's custom payload.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.CustomElement;

public class V2TIMCustomElem {
    private final CustomElement element;

    V2TIMCustomElem(CustomElement element) {
        this.element = element;
    }

    public byte[] getData() {
        return element.getData();
    }

    public void setData(byte[] data) {
        element.setData(data);
    }
}
