package com.jaltavel.baselibrary.bean

/** A user's show video in chat: f whether there is one, g its url, j its cover. */
data class VideoShowRespond(
    val f: Boolean = false,
    val g: String = "",
    val j: String = "",
    val videoId: Long = 0,
    val like: Int = 0,
    val canLike: Boolean = false,
)
