/*
 * Helpers the activity tests share for reading what is on screen. They cover the latest toast's
 * text, depth-first searches of a view tree for a visible or clickable text, a TextView's text and
 * an ImageView's resource. A login helper also resets CommonUtil's static lastTimes map. The class
 * holds no state; everything it reads comes from Robolectric shadows and live views.
 */
package zyxd.ycm.live.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import testsupport.AppTests;

/** What the user sees in these jobs' tests: toasts shown through ToastUtils, texts on screen. */
public final class Seen {
    private Seen() {
    }

    /**
     * Runs one always-true waitUntil pass to let queued work settle, then returns the latest
     * toast's text, or null if no toast was shown. When the shadow has no text, as for a toast
     * with a custom view, it falls back to the first TextView in that view.
     */
    public static String toast() {
        AppTests.waitUntil(() -> true);
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : firstText(t.getView());
    }

    /**
     * Searches depth-first with children in index order; returns the first TextView's text even
     * when empty, or null if the tree has none.
     */
    private static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String s = firstText(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    /**
     * True when any shown TextView in the tree contains s as a substring, so a short label also
     * matches a longer text; hidden views never count.
     */
    public static boolean shows(View v, String s) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(s)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
        }
        return false;
    }

    /**
     * Logs in as 1001 through both AppTests and UserSession, then empties lastTimes so entries
     * from an earlier test cannot affect later clicks. A missing field fails the test as an
     * AssertionError.
     */
    public static void login() {
        AppTests.loginAs(1001L, "me", 0);
        app.util.UserSession.updateUserId(1001L);
        try {
            java.lang.reflect.Field clicks = app.util.CommonUtil.class.getDeclaredField("lastTimes");
            clicks.setAccessible(true);
            ((java.util.Map<?, ?>) clicks.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Unlike shows, this needs an exact text match. It returns performClick's result for the first
     * visible match, searching depth-first.
     */
    public static boolean click(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    public static int icon(android.app.Activity a, int id) {
        // Returns the resource id the ImageView's drawable was created from, as recorded by
        // Robolectric.
        return org.robolectric.Shadows.shadowOf(((android.widget.ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    public static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Like AppTests.waitUntil, but the main looper's clock moves on too (for delay() and postDelayed). */
    public static void waitAdvancing(java.util.function.BooleanSupplier condition) {
        AppTests.waitUntil(() -> {
            // Because each poll moves the clock 200 ms, a condition that depends on a one-second
            // delay turns true after about five polls.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }
}
