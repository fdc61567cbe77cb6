package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 带位置的缘分推荐用户：a id，b 昵称，c 头像，d 所在地，e 选中状态（0 选中）。
 */
data class ChatUpUser2(
    @SerializedName("a") val a: Long,
    @SerializedName("b") val b: String?,
    @SerializedName("c") val c: String?,
    @SerializedName("d") val d: String?,
    @SerializedName("e") var e: Int
)
