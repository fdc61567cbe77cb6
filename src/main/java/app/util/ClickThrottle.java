/*
 * Debounces clicks through one static timestamp that every caller in the process shares.
 */
package app.util;

public class ClickThrottle {
    private static long lastClickTime = 0L;

    public static boolean isWithinInterval(long interval) {
        long now = System.currentTimeMillis();
        // A call that comes too soon leaves the timestamp unchanged, so the window counts from the
        // last accepted click.
        if (now - lastClickTime < interval) {
            return true;
        } else {
            lastClickTime = now;
            return false;
        }
    }

    public static boolean isFastClick() {
        return isWithinInterval(800L);
    }
}
