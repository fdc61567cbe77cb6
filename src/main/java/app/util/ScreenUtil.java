/*
 * Forwards screen width and navigation bar height to ScreenUtils for callers of this class.
 */
package app.util;

import android.content.Context;

public final class ScreenUtil {
    public static int getScreenWidth() { return ScreenUtils.getScreenWidth(); }
    public static int getNavigationBarHeight(Context c) { return ScreenUtils.getNavigationBarHeight(c); }
}
