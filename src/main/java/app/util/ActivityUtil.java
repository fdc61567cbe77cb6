/*
 * Static forwarders that let Java callers reach CommonUtil and UserSession for the user ID, ID and
 * color parsing, image URLs and double-click guards.
 */
package app.util;

import android.view.View;

public final class ActivityUtil {
    private ActivityUtil() {
    }

    public static long getUserId() { return CommonUtil.getUserId(); }
    public static long getLoginUserId() { return CommonUtil.getUserId(); }
    /**
     * Null or unparseable input gives 0.
     */
    public static long parseUserId(String id) { return CommonUtil.parseLong(id); }
    public static int parseColor(String color) { return CommonUtil.parseColor(color); }
    public static String resolveUrl(String path) { return CommonUtil.getFullUrl(path); }
    /**
     * isClickAllowed and isReadyToClick keep separate last-call times, so one does not throttle
     * the other.
     */
    public static boolean isClickAllowed(long ms) { return CommonUtil.isClickAllowed(ms); }
    public static boolean isReadyToClick(long ms) { return CommonUtil.isIntervalPassed(ms); }
    public static void preventDoubleClick(View view, long ms) { CommonUtil.disableClick(view, ms); }
    public static int getAppType() { return UserSession.getUserType(); }

    /** The callee flag (PersonaRespond.f1) that marks a call as free. */
    public static int getFreeCallValue() { return 1; }
}
