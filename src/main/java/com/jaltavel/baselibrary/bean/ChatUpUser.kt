package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 缘分推荐用户：a id，b 昵称，c 头像，d 选中状态（0 选中，1 未选）。
 */
data class ChatUpUser(
    @SerializedName("a") val a: Long,
    @SerializedName("b") val b: String?,
    @SerializedName("c") val c: String?,
    @SerializedName("d") var d: Int
)
