package com.jaltavel.baselibrary.bean

/** A downloadable chat resource (bubble frame): its icon key and the left (url) and right (url1) images. */
data class ChatResource(
    var icon: String? = null,
    var url: String? = null,
    var url1: String? = null
)
