/*
 * Keeps up to ten recent search keywords, oldest first, in memory and persists them as JSON under
 * one MmkvStore key. The in-memory list is loaded from storage lazily on the first getKeywords
 * call that finds it empty, and addKeyword calls getKeywords first so saved entries are merged
 * before a new one is added.
 */
package app.base

import app.option.StringUtils
import app.util.JsonUtils
import app.util.MmkvStore
import com.google.gson.reflect.TypeToken

object SearchHistory {
    private const val KEY_CACHE_GIF_SEARCH = "key_cache_gif_Search"
    private val keywords: ArrayList<String> = ArrayList()

    fun addKeyword(cacheKeyword: String?) {
        if (StringUtils.isEmptyOrNull(cacheKeyword) || cacheKeyword == null) {
            return
        }
        getKeywords()
        val arrayList: ArrayList<String> = keywords
        // A repeated keyword moves to the end: adding b to [a, b, c] gives [a, c, b].
        if (arrayList.contains(cacheKeyword)) {
            arrayList.remove(cacheKeyword)
        }
        arrayList.add(cacheKeyword)
        // Keep only the ten most recent keywords
        if (arrayList.size > 10) {
            arrayList.removeAt(0)
        }
        MmkvStore.putString(KEY_CACHE_GIF_SEARCH, JsonUtils.toJson2(arrayList))
    }

    fun getKeywords(): List<String> {
        val arrayList: ArrayList<String> = keywords
        if (arrayList.isEmpty()) {
            val stringSafe: String = MmkvStore.getString(KEY_CACHE_GIF_SEARCH)
            if (StringUtils.isNotEmptyOrNull(stringSafe)) {
                arrayList.addAll(
                    JsonUtils.fromJsonType<List<String>>(
                        stringSafe,
                        object : TypeToken<List<String>>() {}.type
                    )
                )
            }
        }
        // Returns the live in-memory list itself, so later addKeyword calls show up in it.
        return arrayList
    }
}
