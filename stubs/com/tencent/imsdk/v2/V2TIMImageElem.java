// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): a message's image.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.ImageElement;

import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem {
    private final ImageElement element;

    V2TIMImageElem(ImageElement element) {
        this.element = element;
    }

    public String getPath() {
        return element.path;
    }

    /**
     * Gives at most one entry, holding the local path, where the SDK lists original, large and
     * thumbnail sizes.
     */
    public List<V2TIMImage> getImageList() {
        List<V2TIMImage> list = new ArrayList<>();
        if (element.path != null) list.add(new V2TIMImage(element.path));
        return list;
    }
}
