/*
 * Reads screen width and height in pixels from a Context's display metrics, using AppContext's
 * Context when none is given; navigation bar height comes from CommonUtil, and screenWidth and
 * screenHeight are aliases.
 */
package app.util;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth() { return getScreenWidth(AppContext.getContext()); }
    public static int getScreenWidth(Context c) { return c.getResources().getDisplayMetrics().widthPixels; }
    public static int getScreenHeight() { return getScreenHeight(AppContext.getContext()); }
    public static int getScreenHeight(Context c) { return c.getResources().getDisplayMetrics().heightPixels; }
    public static int screenWidth() { return getScreenWidth(); }
    public static int screenHeight() { return getScreenHeight(); }
    public static int getNavigationBarHeight(Context c) { return CommonUtil.getNavigationBarHeight(c); }
}
