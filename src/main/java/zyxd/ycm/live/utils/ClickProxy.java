/*
 * Wraps a click listener and drops any click that comes within 500 ms of the last click it
 * forwarded.
 */
package zyxd.ycm.live.utils;

import android.os.SystemClock;
import android.view.View;

public class ClickProxy implements View.OnClickListener {
    private static final long INTERVAL = 500;
    private final View.OnClickListener origin;
    private long lastClick;

    public ClickProxy(View.OnClickListener origin) {
        this.origin = origin;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // lastClick starts at 0, so the first click passes. A dropped click does not restart the
        // 500 ms window.
        if (now - lastClick < INTERVAL) {
            return;
        }
        lastClick = now;
        origin.onClick(v);
    }
}
