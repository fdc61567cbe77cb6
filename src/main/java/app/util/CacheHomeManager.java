/*
 * Reads and writes string values in a private SharedPreferences file named CacheHomeManager
 * through a lazily created singleton. The preferences and a single editor live in static fields
 * that initHomePrefs binds from the ContextHolder context. Until a context is available, getHome
 * returns null and writes are dropped without any error. Writes go through putHomeAsync, which
 * starts one new thread per call, and all of those threads share the same editor.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class CacheHomeManager {

    private static CacheHomeManager homeInstance;
    private static SharedPreferences homePrefs;
    private static SharedPreferences.Editor homeEditor;

    private CacheHomeManager() {

    }

    /**
     * Calls initHomePrefs on every access, not only on creation, so a singleton created before a
     * context existed binds its storage on a later call.
     */
    public static CacheHomeManager getHomeInstance() {
        if (homeInstance == null) {
            synchronized (CacheHomeManager.class) {
                if (homeInstance == null) {
                    homeInstance = new CacheHomeManager();
                }
            }
        }
        initHomePrefs();
        return homeInstance;
    }

    private static void initHomePrefs() {
        Context context;
        try {
            context = ContextHolder.Companion.getContextRef();
        } catch (RuntimeException e) {
            return;
        }
        if (context == null) {
            return;
        }

        if (homePrefs == null) {
            homePrefs = context.getSharedPreferences("CacheHomeManager", Context.MODE_PRIVATE);
        }

        if (homeEditor == null) {
            homeEditor = homePrefs.edit();
            homeEditor.apply();
        }
    }

    private static void putHome(String key, String value) {
        if (homeEditor != null) {
            homeEditor.putString(key, value);
            homeEditor.apply();
        }
    }

    /**
     * An empty or null key gives null, as does a key that was never stored or storage that is not
     * yet bound.
     */
    public String getHome(String key) {
        String mRet = null;
        if (TextUtils.isEmpty(key)) {
            return mRet;
        }

        try {
            if (homePrefs != null) {
                mRet = homePrefs.getString(key, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mRet;
    }

    public void putHomeAsync(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        (new Thread(() -> putHome(key, value))).start();
    }

}
