/*
 * Static pass-throughs to ContextCompat for permission checks, starting activities and reading
 * drawables and colors; the second method of each pair, such as checkPermission or
 * startWithOptions, delegates to the first.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, as ContextCompat reports for
     * the given context.
     */
    public static int checkSelfPermission(Context c, String permission) { return ContextCompat.checkSelfPermission(c, permission); }
    public static int checkPermission(Context c, String permission) { return checkSelfPermission(c, permission); }
    public static void startActivity(Context c, Intent intent, Bundle options) { ContextCompat.startActivity(c, intent, options); }
    public static void startWithOptions(Context c, Intent intent, Bundle options) { startActivity(c, intent, options); }
    public static Drawable getDrawable(Context c, int res) { return ContextCompat.getDrawable(c, res); }
    public static int getColor(Context c, int res) { return ContextCompat.getColor(c, res); }
}
