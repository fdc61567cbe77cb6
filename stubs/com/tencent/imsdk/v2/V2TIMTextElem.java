// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): a message's text.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.TextElement;

public class V2TIMTextElem {
    private final TextElement element;

    V2TIMTextElem(TextElement element) {
        this.element = element;
    }

    public String getText() {
        return element.getTextContent();
    }

    public void setText(String text) {
        element.setTextContent(text);
    }
}
