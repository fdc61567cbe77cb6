// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which no Maven Central package serves.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Plays nothing: a finite animation ends at once and calls onFinished; an endless one (loops <= 0) keeps running until stopped. */
public class SVGAImageView extends ImageView {
    public enum FillMode { Backward, Forward, Clear }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int loops = 0;
    private boolean clearsAfterStop = true;
    private FillMode fillMode = FillMode.Forward;
    private SVGACallback callback;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public FillMode getFillMode() {
        return fillMode;
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setVideoItem(videoItem, new SVGADynamicEntity());
    }

    public void setVideoItem(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem, dynamicItem));
    }

    /**
     * Unlike the library, no frame is drawn and onStep and onRepeat are never called; the library
     * reports each frame and each repeat through the callback.
     */
    public void startAnimation() {
        animating = true;
        if (loops > 0) {
            mainHandler.post(() -> {
                if (!animating) return;
                animating = false;
                // Backward leaves the image as it is here, whereas the library shows the first
                // frame when a finite animation ends.
                if (fillMode == FillMode.Clear) clear();
                if (callback != null) callback.onFinished();
            });
        }
    }

    public void pauseAnimation() {
        animating = false;
        if (callback != null) callback.onPause();
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        animating = false;
        if (clear) clear();
    }

    public void clear() {
        setImageDrawable(null);
    }
}
