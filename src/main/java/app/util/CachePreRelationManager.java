/*
 * Keeps string values in a private SharedPreferences file named CachePreRelation behind a lazily
 * created singleton. The preferences and one shared editor sit in static fields bound by
 * initRelationPrefs from the ContextHolder context. Before that binding succeeds, getRelation
 * returns null and putRelation drops the write. Callers write through putRelationAsync, which
 * spawns one thread per call.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class CachePreRelationManager {

    private static CachePreRelationManager homeInstance;
    private static SharedPreferences relationPrefs;
    private static SharedPreferences.Editor relationEditor;

    private CachePreRelationManager() {

    }

    /**
     * initRelationPrefs runs on every call, so storage is bound as soon as any call finds a
     * context, even if the instance was created earlier.
     */
    public static CachePreRelationManager getRelationInstance() {
        if (homeInstance == null) {
            synchronized (CachePreRelationManager.class) {
                if (homeInstance == null) {
                    homeInstance = new CachePreRelationManager();
                }
            }
        }
        initRelationPrefs();
        return homeInstance;
    }

    private static void initRelationPrefs() {
        Context context;
        try {
            context = ContextHolder.Companion.getContextRef();
        } catch (RuntimeException e) {
            // No context has been assigned yet; bind on a later call.
            return;
        }
        if (context == null) {
            return;
        }

        if (relationPrefs == null) {
            relationPrefs = context.getSharedPreferences("CachePreRelation", Context.MODE_PRIVATE);
        }

        if (relationEditor == null) {
            relationEditor = relationPrefs.edit();
            relationEditor.apply();
        }
    }

    /**
     * apply updates the in-memory preferences at once and queues the disk write, so the value is
     * readable through relationPrefs right away.
     */
    private static void putRelation(String key, String value) {
        if (relationEditor != null) {
            relationEditor.putString(key, value);
            relationEditor.apply();
        }
    }

    public String getRelation(String key) {
        String ret = null;
        if (TextUtils.isEmpty(key)) {
            return ret;
        }

        try {
            if (relationPrefs != null) {
                ret = relationPrefs.getString(key, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * An empty or null key is rejected on the caller's thread; a null value still reaches
     * putString, which removes the key.
     */
    public void putRelationAsync(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        (new Thread(() -> putRelation(key, value))).start();
    }

}
