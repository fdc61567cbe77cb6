/*
 * Each list is written as JSON under its own fixed key. Loading gives null both for a missing
 * entry and for any parse error, so a corrupt cache behaves like an empty one.
 */
package app.util

import com.google.gson.reflect.TypeToken
import com.jaltavel.baselibrary.bean.BannerList
import com.jaltavel.baselibrary.bean.HomeTabObjectList
import com.jaltavel.baselibrary.bean.IntimacyLevelInfo

/** Server lists kept as JSON in MMKV so the next start can show them before the network answers. */
object CacheStore {
    private const val HOME_TABS = "cache_home_tab_list"
    private const val BANNERS = "cache_banner_list"
    private const val INTIMACY = "cache_intimacy_list"

    private fun save(key: String, value: Any?) {
        // Null removes the key, so a later load finds nothing rather than the previous list.
        if (value == null) MmkvStore.remove(key) else MmkvStore.putString(key, JsonUtils.toJson2(value))
    }

    private fun <T> load(key: String, load: (String) -> T?): T? {
        val json = MmkvStore.getStringSafe(key)
        // Any exception from the parser, such as one on truncated JSON, becomes null rather than
        // reaching the caller.
        return if (json.isEmpty()) null else runCatching { load(json) }.getOrNull()
    }

    @JvmStatic
    fun saveHomeTabList(list: HomeTabObjectList?) = save(HOME_TABS, list)

    @JvmStatic
    fun loadHomeTabList(): HomeTabObjectList? = load(HOME_TABS) { JsonUtils.fromJson2(it, HomeTabObjectList::class.java) }

    @JvmStatic
    fun saveBannerList(list: BannerList?) = save(BANNERS, list)

    @JvmStatic
    fun loadBannerList(): BannerList? = load(BANNERS) { JsonUtils.fromJson2(it, BannerList::class.java) }

    @JvmStatic
    fun saveIntimacyList(list: List<IntimacyLevelInfo>?) = save(INTIMACY, list)

    @JvmStatic
    fun getIntimacyList(): List<IntimacyLevelInfo>? =
        load(INTIMACY) { JsonUtils.fromJsonType<List<IntimacyLevelInfo>>(it, object : TypeToken<List<IntimacyLevelInfo>>() {}.type) }
}
