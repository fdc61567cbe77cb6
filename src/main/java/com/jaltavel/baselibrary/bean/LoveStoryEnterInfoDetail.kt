package com.jaltavel.baselibrary.bean

/** One love-story entry card: its title, text, progress label, cover (or video when no cover) and two thumbnails. */
data class LoveStoryEnterInfoDetail(
    var title: String? = null,
    var content: String? = null,
    var progress: String? = null,
    var coverUrl: String? = null,
    var videoUrl: String? = null,
    var thumbUrl1: String? = null,
    var thumbUrl2: String? = null
)
