package app.util

import android.os.Parcelable

import com.tencent.mmkv.MMKV

/**
 * Wraps two MMKV stores: the default one, and a separate store with ID "msg" that is used by the
 * Msg-named methods. Both are opened when the object is first accessed, so MMKV must be
 * initialized before then. The primitive and string getters return the given default when a key is
 * absent.
 */
object MmkvStore {
    private val defaultKv: MMKV = MMKV.defaultMMKV()
    private val msgKv: MMKV = MMKV.mmkvWithID("msg")

    /**
     * Defaults to true, unlike the numeric getters, which default to zero.
     */
    fun getBoolean(key: String, defValue: Boolean = true): Boolean {
        return defaultKv.decodeBool(key, defValue)
    }

    fun getInt(key: String, defValue: Int = 0): Int {
        return defaultKv.decodeInt(key, defValue)
    }

    fun getLong(key: String, defValue: Long = 0L): Long {
        return defaultKv.decodeLong(key, defValue)
    }

    fun getStringSafe(key: String, defValue: String = ""): String {
        // A null result or any thrown error yields an empty string, not defValue. Example: a
        // failing decode with defValue "x" returns "".
        return runCatching { defaultKv.decodeString(key, defValue) ?: "" }.getOrDefault("")
    }

    fun getString(key: String, defValue: String = ""): String = getStringSafe(key, defValue)

    fun getMsgString(key: String, defValue: String = ""): String {
        return msgKv.decodeString(key, defValue) ?: ""
    }

    /**
     * The Class argument tells MMKV which type to rebuild, and null comes back when nothing is
     * stored.
     */
    fun <T : Parcelable> getParcelable(key: String, defValue: Class<T>): T? {
        return defaultKv.decodeParcelable(key, defValue)
    }

    fun <T : Parcelable> getMsgParcelable(key: String, defValue: Class<T>): T? {
        return msgKv.decodeParcelable(key, defValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        defaultKv.encode(key, value)
    }

    fun putInt(key: String, value: Int) {
        defaultKv.encode(key, value)
    }

    fun putLong(key: String, value: Long) {
        defaultKv.encode(key, value)
    }

    fun putString(key: String, value: String) {
        defaultKv.encode(key, value)
    }

    @JvmStatic
    fun putParcelable(key: String, value: Parcelable) {
        defaultKv.encode(key, value)
    }

    fun putMsgString(key: String, value: String) {
        msgKv.encode(key, value)
    }

    @JvmStatic
    fun putMsgParcelable(key: String, value: Parcelable) {
        msgKv.encode(key, value)
    }

    fun remove(key: String) {
        defaultKv.removeValueForKey(key)
    }

    fun containsMsgKey(key: String): Boolean {
        return msgKv.containsKey(key)
    }
}
