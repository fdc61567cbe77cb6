/*
 * Flags a tap on a view id that repeats the previous tap on the same id too soon; the last id and
 * time are static and shared by all callers.
 */
package app.util;

import android.util.Log;

public final class FastClickUtils {

    public static final FastClickUtils INSTANCE = new FastClickUtils();
    private static long lastClickTime = 0L;
    private static final long intervalMillis = 1000L;
    private static int lastClickId = -1;

    private FastClickUtils() {
    }

    public boolean isFastClick(int id) {
        return isDoubleClick(id, intervalMillis);
    }

    /**
     * Example with 1000 ms: id 7 at T records T and returns false. Id 7 at T+400 and at T+800
     * returns true without moving the record. Id 7 at T+1200 is 1200 ms after T, so it returns
     * false and records T+1200. A different id always resets the record and returns false.
     */
    public static final boolean isDoubleClick(int id, long intervalMillis) {
        long currentTimeMillis = System.currentTimeMillis();
        long previousClickTime = lastClickTime;
        if (lastClickId != id) {
            lastClickId = id;
            lastClickTime = currentTimeMillis;
            return false;
        }
        if (previousClickTime > 0L && currentTimeMillis - previousClickTime < intervalMillis) {
            Log.v("isFastDoubleClick", "isFastDoubleClick");
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }
}
