/*
 * Property delegate that stores one named value in the "SystemMessageInfoData" shared-preferences
 * file. Reads and writes pick the typed SharedPreferences getter or putter from the runtime type
 * of the default or new value. Any other type is Java-serialized, turned into an ISO-8859-1 string
 * and URL-encoded, then stored as a string. The preferences file is opened lazily on first access
 * through AppContextProvider, so that provider must be ready before any delegated property is read
 * or written.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import kotlin.reflect.KProperty

class PreferenceProperty<T>(private val name: String, private val defaultValue: T) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return readValue(name, defaultValue)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        writeValue(name, value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun readValue(prefsKey: String, defaultValue: T): T = loadPrefs().run {
        // The branch follows defaultValue's runtime type. For example, a default of 0L reads with
        // getLong, while a list default is serialized so it can serve as the fallback string.
        when (defaultValue) {
            is Long -> getLong(prefsKey, defaultValue)
            is String -> getString(prefsKey, defaultValue)
            is Int -> getInt(prefsKey, defaultValue)
            is Boolean -> getBoolean(prefsKey, defaultValue)
            is Float -> getFloat(prefsKey, defaultValue)
            else -> deserialize(getString(prefsKey, serialize(defaultValue)).toString())
        }
    }!! as T

    @SuppressLint("CommitPrefEdits")
    private fun writeValue(prefsKey: String, value: T) = loadPrefs().edit().run {
        // The value types mirror readValue's branches, and the edit is committed with apply()
        // after the put.
        when (value) {
            is Long -> putLong(prefsKey, value)
            is String -> putString(prefsKey, value)
            is Int -> putInt(prefsKey, value)
            is Boolean -> putBoolean(prefsKey, value)
            is Float -> putFloat(prefsKey, value)
            else -> putString(prefsKey, serialize(value))
        }
    }.apply()

    @Suppress("UNCHECKED_CAST")
    private fun <A> deserialize(value: String): A {
        // ISO-8859-1 maps each byte to exactly one char, so the serialized bytes survive the round
        // trip through a string.
        val charset: Charset = Charset.forName("ISO-8859-1")
        val stringDecoded = URLDecoder.decode(value, "UTF-8")
        val bytesDecoded: ByteArray = stringDecoded.toByteArray(charset)
        val bais = ByteArrayInputStream(bytesDecoded)
        val ois = ObjectInputStream(bais)
        val temp: Any = ois.readObject()
        ois.close()
        bais.close()
        return temp as A
    }

    private fun <A> serialize(value: A): String {
        val baos = ByteArrayOutputStream()
        val oos = ObjectOutputStream(baos)
        oos.writeObject(value)
        // This must stay in step with deserialize: ISO-8859-1 chars first, then URL encoding as
        // UTF-8.
        val res = URLEncoder.encode(baos.toString("ISO-8859-1"), "UTF-8")
        oos.close()
        baos.close()
        return res
    }

    companion object {
        private fun loadPrefs(): SharedPreferences {
            return prefsLazy.value
        }

        /**
         * One SharedPreferences instance is shared by every PreferenceProperty and is created on
         * first use.
         */
        private val prefsLazy: Lazy<SharedPreferences> = lazy(SharedPrefsProvider.instance)

        private class SharedPrefsProvider private constructor() : () -> SharedPreferences {
            override fun invoke(): SharedPreferences {
                return AppContextProvider.instance
                        .getSharedPreferences("SystemMessageInfoData", Context.MODE_PRIVATE)

            }

            companion object {
                val instance = SharedPrefsProvider()
            }
        }
    }
}
