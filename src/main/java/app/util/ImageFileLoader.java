package app.util;

import android.content.Context;

import java.io.File;

public class ImageFileLoader {

    /**
     * The calling thread blocks on get() until the load ends. Any failure, including interruption,
     * returns null.
     */
    public static File loadFileSync(Context context, String imageUrl) {
        try {
            return (File) com.bumptech.glide.b_2.v(context).n().B0(imageUrl).G0().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
