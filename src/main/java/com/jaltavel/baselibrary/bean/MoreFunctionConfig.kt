package com.jaltavel.baselibrary.bean

/** One entry of a chat or room "more" panel: what it opens and whether it is new, usable and shown. */
data class MoreFunctionConfig(
    val id: Int = 0,
    val type: Int = 0,
    val name: String? = null,
    val icon: String? = null,
    val url: String? = null,
    val jumpType: Int = 0,
    val toast: String? = null,
    val new: Boolean = false,
    val use: Boolean = true,
    val show: Boolean = true,
    val isNewAnnouncement: Boolean = false
) {
    val cacheKey: String get() = "more_function_new_$id"
    val announcementCacheKey: String get() = "more_function_announcement_$id"
}
