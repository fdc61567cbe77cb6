// Stands in for the Tencent IM SDK (com.tencent.imsdk.v2): a message's recorded sound.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.SoundElement;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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

    public String getUUID() {
        return element.uuid;
    }

    /** The stand-in's server copy is the sender's file: it is copied to path. */
    public void downloadSound(String path, V2TIMDownloadCallback callback) {
        try {
            Files.copy(new File(element.path).toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
            ImStandIn.MAIN.post(callback::onSuccess);
        } catch (IOException | RuntimeException e) {
            ImStandIn.MAIN.post(() -> callback.onError(6006, "download failed"));
        }
    }
}
