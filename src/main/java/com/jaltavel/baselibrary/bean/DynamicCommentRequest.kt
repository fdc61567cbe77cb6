package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 动态评论
 */
data class DynamicCommentRequest(
    @SerializedName("a") val a: Long,
    @SerializedName("b") val b: String,
    @SerializedName("c") val c: String?,
    @SerializedName("d") val d: String
)
