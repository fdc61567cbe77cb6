/*
 * Exposes one topic's fields under readable names, with selection writable.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 发布页可选话题：a id，b 名称，c 动态数，d 是否已选。
 */
data class TopicListdata(
    @SerializedName("a") val a: Long,
    @SerializedName("b") val b: String?,
    @SerializedName("c") val c: Int,
    @SerializedName("d") var d: Boolean
) {
    val id get() = a
    val name get() = b
    /**
     * Writes go to d, a constructor property, so selection changes equals and hashCode.
     */
    var selected
        get() = d
        set(value) { d = value }
}
