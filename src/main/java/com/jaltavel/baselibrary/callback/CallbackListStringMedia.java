package com.jaltavel.baselibrary.callback;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/** Picked media: their file paths (null when nothing was picked) and the picker's items. */
public interface CallbackListStringMedia {
    void onCallback(List<String> paths, List<LocalMedia> media);
}
