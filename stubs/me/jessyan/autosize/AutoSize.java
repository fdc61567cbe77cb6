// Stand-in for AndroidAutoSize (me.jessyan.autosize), which no Maven Central package serves.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public final class AutoSize {
    private AutoSize() {
    }

    public static void initCompatMultiProcess(Context context) {
    }

    /** Rescales the activity's density so that the screen is sizeInDp wide (or high) in dp. */
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        if (activity == null || sizeInDp <= 0) return;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int px = isBaseOnWidth ? metrics.widthPixels : metrics.heightPixels;
        float density = px / sizeInDp;
        float scale = AutoSizeConfig.getInstance().isExcludeFontScale() ? 1f : metrics.scaledDensity / metrics.density;
        metrics.density = density;
        metrics.densityDpi = (int) (density * 160);
        metrics.scaledDensity = density * scale;
    }
}
