/*
 * Holds a Long a, Ints c and d, and six untyped fields, any of which may carry whatever object is
 * assigned.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class VideoConfig(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Any?,
    @SerializedName("c") var c: Int,
    @SerializedName("d") var d: Int,
    @SerializedName("e") var e: Any?,
    @SerializedName("f") var f: Any?,
    @SerializedName("g") var g: Any?,
    @SerializedName("h") var h: Any?
)
