/*
 * Shows one toast at a time on the main thread: a call from another thread is reposted through
 * AppContext.handler, empty text or a missing Context is ignored, and the previous toast is
 * cancelled before a new one shows.
 */
package app.util;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtil {
    public static final int defaultStyle = 0;
    public static final int Success = 1;
    public static final int Error = 2;
    private static Toast toast;

    private ToastUtil() {
    }

    public static void show(CharSequence msg) {
        show(msg, defaultStyle);
    }

    public static void show(CharSequence msg, int style) {
        if (TextUtils.isEmpty(msg) || AppContext.getContext() == null) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AppContext.handler.post(() -> show(msg, style));
            return;
        }
        cancel();
        // Only defaultStyle is short; Success, Error or any other style shows long.
        toast = Toast.makeText(AppContext.getContext(), msg, style == defaultStyle ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showToast(CharSequence msg) {
        show(msg);
    }

    public static void showWithType(CharSequence msg, int type) {
        show(msg, type);
    }

    public static void cancel() {
        if (toast != null) toast.cancel();
        toast = null;
    }
}
