/*
 * Keeps one process-wide helper that plays a short double vibration pulse when vibration is
 * switched on.
 */
package zyxd.ycm.live.utils;

import android.content.Context;
import android.os.Vibrator;

public class SoundPoolUtils {
    private static SoundPoolUtils instance;
    private final Vibrator vibrator;
    private volatile boolean vibrate;

    private SoundPoolUtils(Context context, boolean playSound, boolean vibrate) {
        this.vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        this.vibrate = vibrate;
    }

    /**
     * The first call builds the instance from the application context. Later calls only update the
     * vibrate switch, so the context passed then goes unused.
     */
    public static synchronized SoundPoolUtils getInstance(Context context, boolean playSound, boolean vibrate) {
        if (instance == null) {
            instance = new SoundPoolUtils(context, playSound, vibrate);
        } else {
            instance.vibrate = vibrate;
        }
        return instance;
    }

    public void startVibratorWave() {
        if (vibrate && vibrator != null && vibrator.hasVibrator()) {
            // No delay, 100 ms on, 100 ms off, 100 ms on; a repeat index of -1 plays the pattern
            // once.
            vibrator.vibrate(new long[]{0, 100, 100, 100}, -1);
        }
    }

    /**
     * Stops any running vibration and clears the instance, so the next getInstance builds a fresh
     * one.
     */
    public void release() {
        if (vibrator != null) {
            vibrator.cancel();
        }
        synchronized (SoundPoolUtils.class) {
            instance = null;
        }
    }
}
