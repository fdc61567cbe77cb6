// Stands in for the Tencent IM SDK (com.tencent.imsdk): a sound element.
package com.tencent.imsdk.message;

public class SoundElement extends MessageBaseElement {
    public String path;
    public int duration;
    public final String uuid = java.util.UUID.randomUUID().toString();
}
