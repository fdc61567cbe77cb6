/*
 * Fetches the local file for an image URL through Glide, blocking the caller until it is ready;
 * any failure is printed and gives null.
 */
package app.util;

import android.content.Context;

import java.io.File;

public class ImageFileLoader {

    public static File loadFileSync(Context context, String imageUrl) {
        try {
            return com.bumptech.glide.Glide.with(context).asFile().load(imageUrl).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
