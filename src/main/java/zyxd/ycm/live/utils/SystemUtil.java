/*
 * Reads the screen width and height in pixels from the context's display metrics.
 */
package zyxd.ycm.live.utils;

import android.content.Context;

public class SystemUtil {
    public static int getWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
