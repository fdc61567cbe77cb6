/*
 * Keeps one beauty configuration as JSON in MMKV. Saving null changes nothing, and reading never
 * returns null: a missing entry or a null parse gives a fresh BeautyConfigBean.
 */
package app.util

import com.jaltavel.baselibrary.bean.BeautyConfigBean

object BeautyConfigCache {
    private const val KEY = "key_beauty_config"

    @JvmStatic
    fun saveBeautyConfig(config: BeautyConfigBean?) {
        if (config == null) return
        MmkvStore.putString(KEY, JsonUtils.toJson2(config))
    }

    @JvmStatic
    fun getBeautyConfig(): BeautyConfigBean {
        val json = MmkvStore.getStringSafe(KEY)
        return (if (json.isEmpty()) null else JsonUtils.fromJson2(json, BeautyConfigBean::class.java)) ?: BeautyConfigBean()
    }
}
