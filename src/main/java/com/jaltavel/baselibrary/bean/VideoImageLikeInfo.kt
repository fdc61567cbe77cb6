package com.jaltavel.baselibrary.bean

/** A profile photo's like state, carried as JSON in the previewed item: its id (0 the profile), likes, whether I may still like it, and headUrl ("审核中" while in review). */
data class VideoImageLikeInfo(
    var id: Long = 0,
    var like: Int = 0,
    var canLike: Boolean = false,
    var headUrl: String? = null
)
