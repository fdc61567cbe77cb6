package com.jaltavel.baselibrary.bean

/** A user's album: URL prefix [a], public [b] and private [c] photo keys, and each photo's like state. */
data class PicOrVideoList(
    val a: String = "",
    val b: List<String>? = null,
    val c: List<String>? = null,
    val data: List<VideoImageLikeInfo>? = null
)
