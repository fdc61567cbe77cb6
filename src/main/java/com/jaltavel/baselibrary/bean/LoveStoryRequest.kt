/*
 * Gson-mapped with eight required keys a–h. Keys a, b and h are Longs, c is an Int, d is Any? and
 * e–g are nullable Strings.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class LoveStoryRequest(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Long,
    @SerializedName("c") var c: Int,
    @SerializedName("d") var d: Any?,
    @SerializedName("e") var e: String?,
    @SerializedName("f") var f: String?,
    @SerializedName("g") var g: String?,
    @SerializedName("h") var h: Long
)
