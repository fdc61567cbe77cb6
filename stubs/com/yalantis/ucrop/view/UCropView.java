// Stand-in for uCrop (com.yalantis.ucrop, the PictureSelector fork), not on Maven Central: centre crop to the target aspect ratio, no gestures.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UCropView extends FrameLayout {
    private final GestureCropImageView cropImageView;
    private final OverlayView overlayView;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropImageView = new GestureCropImageView(context) {
            @Override
            public void setTargetAspectRatio(float ratio) {
                super.setTargetAspectRatio(ratio);
                // Ratio changes reach the overlay only through this override; nothing passes
                // overlay changes back to the image, as uCrop's listeners do.
                overlayView.setTargetAspectRatio(ratio);
            }
        };
        overlayView = new OverlayView(context);
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }
}
