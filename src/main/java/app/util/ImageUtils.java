package app.util;

import android.graphics.BitmapFactory;

public final class ImageUtils {
    private ImageUtils() {
    }

    /** The image's size read from its file header, or null when the file is not a readable image. */
    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        return opt.outWidth > 0 ? opt : null;
    }
}
