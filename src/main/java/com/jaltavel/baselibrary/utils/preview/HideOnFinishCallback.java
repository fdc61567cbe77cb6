/*
 * Hides the owning request's heart animation view when SVGA playback ends, so the heart shows only
 * while it plays.
 */
package com.jaltavel.baselibrary.utils.preview;

import android.view.View;

import app.util.SvgaCallback;

class HideOnFinishCallback extends SvgaCallback {
    final LikeRequestCallback likeCallback;

    @Override
    public void onFinished() {
        super.onFinished();
        likeCallback.heartView.setVisibility(View.INVISIBLE);
    }

    HideOnFinishCallback(LikeRequestCallback likeCallback) {
        super();
        this.likeCallback = likeCallback;
    }
}
