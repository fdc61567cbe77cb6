package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 自定义招呼：a id，b 类型（1 文字，2 语音），c 文字或语音路径，d 审核状态（0 审核中，1 通过），e 语音秒数。
 */
data class UserHelloContentVo(
    @SerializedName("a") val a: String,
    @SerializedName("b") val b: Int,
    @SerializedName("c") val c: String,
    @SerializedName("d") val d: Int,
    @SerializedName("e") val e: Int
) {
    val id get() = a
    val type get() = b
    val content get() = c
    val state get() = d
    val duration get() = e

    /** Whether this voice greeting is playing in the list (local state). */
    @Transient var isplay: Boolean = false
}
