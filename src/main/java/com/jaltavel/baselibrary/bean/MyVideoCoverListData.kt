package com.jaltavel.baselibrary.bean

/** A video cover: b the video, c its cover image, d the review state. */
data class MyVideoCoverListData(var a: Long = 0, var b: String? = null, var c: String? = null, var d: Int = 0)
