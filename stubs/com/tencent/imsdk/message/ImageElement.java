// Stands in for the Tencent IM SDK (com.tencent.imsdk): an image element (local path or data).
package com.tencent.imsdk.message;

public class ImageElement extends MessageBaseElement {
    public String path;
}
