// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): a message's recorded sound.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.SoundElement;

public class V2TIMSoundElem {
    private final SoundElement element;

    V2TIMSoundElem(SoundElement element) {
        this.element = element;
    }

    public String getPath() {
        return element.path;
    }

    public int getDuration() {
        return element.duration;
    }
}
