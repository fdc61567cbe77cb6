package com.jaltavel.baselibrary.bean

/**
 * An entry of the chat "more" menu: shown/usable flags, whether it is new (badge until its cacheKey
 * is stored false), its type (2 personality test, 3 announcement, 4 web page) and where it jumps.
 */
data class MoreFunctionConfig(
    var type: Int = 0,
    var new: Boolean = false,
    var use: Boolean = false,
    var show: Boolean = false,
    var cacheKey: String = "",
    var isNewAnnouncement: Boolean = false,
    var announcementCacheKey: String = "",
    var url: String? = null,
    var jumpType: Int = 0,
    var toast: String? = null
)
