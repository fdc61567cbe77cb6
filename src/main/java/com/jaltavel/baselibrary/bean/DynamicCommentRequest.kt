package com.jaltavel.baselibrary.bean

import com.jaltavel.baselibrary.utils.JsonName

/**
 * 动态评论
 */
data class DynamicCommentRequest(
    @JsonName(name = "a") val a: Long,
    @JsonName(name = "b") val b: String,
    @JsonName(name = "c") val c: String?,
    @JsonName(name = "d") val d: String
)
