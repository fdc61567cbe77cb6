// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): a message's image.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.ImageElement;

public class V2TIMImageElem {
    private final ImageElement element;

    V2TIMImageElem(ImageElement element) {
        this.element = element;
    }

    public String getPath() {
        return element.path;
    }
}
