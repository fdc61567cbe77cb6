// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which no Maven Central package serves.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Answers on the main thread: an empty entity for readable input, an error otherwise (no network). */
public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private static final SVGAParser shared = new SVGAParser(null);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static SVGAParser shareParser() {
        return shared;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        boolean found = false;
        if (context != null) {
            try (InputStream in = context.getAssets().open(name)) {
                found = true;
            } catch (IOException ignored) {
            }
        }
        answer(found, callback);
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        answer(false, callback);
    }

    /**
     * cacheKey is ignored here; the library uses it to cache parsed entities.
     */
    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        if (closeInputStream) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        answer(inputStream != null, callback);
    }

    private static void answer(boolean ok, ParseCompletion callback) {
        if (callback == null) return;
        mainHandler.post(() -> {
            if (ok) callback.onComplete(new SVGAVideoEntity());
            else callback.onError();
        });
    }
}
