/*
 * Holds seven fields a to g with no defaults, so every constructor call must supply all seven,
 * nulls included.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class SendChatUpHttpResultV2(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: List<Long>?,
    @SerializedName("c") var c: String?,
    @SerializedName("d") var d: Any?,
    @SerializedName("e") var e: Int,
    @SerializedName("f") var f: Boolean,
    @SerializedName("g") var g: String?
)
