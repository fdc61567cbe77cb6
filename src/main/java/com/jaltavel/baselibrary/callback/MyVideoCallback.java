/*
 * Callback passing a FixedTextureVideoView, its video URL and a position.
 */
package com.jaltavel.baselibrary.callback;

import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

public interface MyVideoCallback {
    void onVideo(FixedTextureVideoView view, String videoUrl, int position);
}
