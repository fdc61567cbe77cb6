// Stand-in for uCrop (com.yalantis.ucrop, the PictureSelector fork), not on Maven Central: centre crop to the target aspect ratio, no gestures.
package com.yalantis.ucrop.callback;

import android.net.Uri;

public interface BitmapCropCallback {
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}
