/*
 * Stores typed settings in one private shared-preferences file, used through the static get and
 * put or as a delegated property whose name is the preference key. The stored type follows the
 * runtime type of the default or value: Long, String, Int, Boolean and Float are handled, and
 * anything else throws IllegalArgumentException.
 */
package zyxd.ycm.live.utils

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class Preference<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = get(name, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = put(name, value)

    companion object {
        private const val FILE_NAME = "zyxd_cache"

        private val prefs: SharedPreferences by lazy {
            Utils.getApp().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        }

        @Suppress("UNCHECKED_CAST")
        fun <T> get(name: String, default: T): T = with(prefs) {
            // A null default matches no branch and throws, so a String preference read here needs
            // a non-null default.
            when (default) {
                is Long -> getLong(name, default)
                is String -> getString(name, default)
                is Int -> getInt(name, default)
                is Boolean -> getBoolean(name, default)
                is Float -> getFloat(name, default)
                else -> throw IllegalArgumentException("Unsupported preference type: $name")
            } as T
        }

        // The edit is committed with apply, so get sees the new value at once while the disk write
        // happens in the background.
        fun <T> put(name: String, value: T) = with(prefs.edit()) {
            when (value) {
                is Long -> putLong(name, value)
                is String? -> putString(name, value) // null removes the entry
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                else -> throw IllegalArgumentException("Unsupported preference type: $name")
            }.apply()
        }

        fun clear() = prefs.edit().clear().apply()
    }
}
