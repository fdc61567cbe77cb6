/*
 * A singleton key-value store over the private SharedPreferences file "kv_store", looked up
 * through the application context on each call. Writes use apply, so they show at once in memory
 * and reach disk asynchronously.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class KvStore {
    private static final KvStore INSTANCE = new KvStore();

    public static KvStore getInstance() { return INSTANCE; }

    private SharedPreferences sp() {
        return AppContext.getContext().getSharedPreferences("kv_store", Context.MODE_PRIVATE);
    }

    /**
     * Missing keys read as "".
     */
    public String getString(String key) { return getString(key, ""); }
    public String getString(String key, String def) { return sp().getString(key, def); }
    public void putString(String key, String value) { sp().edit().putString(key, value).apply(); }
    public boolean getBoolean(String key, boolean def) { return sp().getBoolean(key, def); }
    public void putBoolean(String key, boolean value) { sp().edit().putBoolean(key, value).apply(); }
    public int getInt(String key, int def) { return sp().getInt(key, def); }
    public void putInt(String key, int value) { sp().edit().putInt(key, value).apply(); }
    public long getLong(String key, long def) { return sp().getLong(key, def); }
    public void putLong(String key, long value) { sp().edit().putLong(key, value).apply(); }

    public void put(String key, Object value) {
        // Boolean, Integer and Long keep their types. Anything else, such as a Float, is stored as
        // its toString text and must be read with getString. Null is stored as "".
        if (value instanceof Boolean) putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) putInt(key, (Integer) value);
        else if (value instanceof Long) putLong(key, (Long) value);
        else putString(key, value == null ? "" : value.toString());
    }
}
