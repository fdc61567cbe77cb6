// Stand-in for uCrop (com.yalantis.ucrop, the PictureSelector fork), not on Maven Central: centre crop to the target aspect ratio, no gestures.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class GestureCropImageView extends ImageView {
    private float targetAspectRatio;
    private boolean rotateEnabled = true;
    private Uri outputUri;

    public GestureCropImageView(Context context) {
        super(context);
    }

    /** Width divided by height; 0 keeps the image's own ratio. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    public void setImageUri(Uri imageUri, Uri outputUri, boolean isUseCustomLoaderBitmap) {
        this.outputUri = outputUri;
        // Decodes the path synchronously and ignores the loader flag, so a content URI gives no
        // bitmap; uCrop loads the image asynchronously.
        Bitmap bitmap = imageUri == null ? null : BitmapFactory.decodeFile(imageUri.getPath());
        if (bitmap != null) setImageBitmap(bitmap);
    }

    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Bitmap source = getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) getDrawable()).getBitmap() : null;
        if (source == null || outputUri == null) {
            main.post(() -> callback.onCropFailure(new IllegalStateException(source == null ? "no image" : "no output uri")));
            return;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        if (targetAspectRatio > 0) {
            if ((float) w / h > targetAspectRatio) w = Math.round(h * targetAspectRatio);
            else h = Math.round(w / targetAspectRatio);
        }
        int x = (source.getWidth() - w) / 2;
        int y = (source.getHeight() - h) / 2;
        int width = w;
        int height = h;
        // Crops and writes on the calling thread, then posts the result to the main thread; uCrop
        // crops in a background task.
        try (OutputStream out = new FileOutputStream(outputUri.getPath())) {
            Bitmap.createBitmap(source, x, y, w, h).compress(format, quality, out);
            main.post(() -> callback.onBitmapCropped(outputUri, x, y, width, height));
        } catch (Exception e) {
            main.post(() -> callback.onCropFailure(e));
        }
    }
}
