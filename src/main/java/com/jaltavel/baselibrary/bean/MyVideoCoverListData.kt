package com.jaltavel.baselibrary.bean

/** A video cover: b the video, c its cover image, d the review state, e its like count, status the review text. */
data class MyVideoCoverListData(
    var a: Long = 0, var b: String? = null, var c: String? = null, var d: Int = 0,
    var e: String? = null, var status: String? = null
)
