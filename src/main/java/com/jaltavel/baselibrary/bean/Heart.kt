/*
 * Holds seven required fields, a to g, with no defaults. Only d, e and f may be null, and f is
 * untyped.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class Heart(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Long,
    @SerializedName("c") var c: Int,
    @SerializedName("d") var d: String?,
    @SerializedName("e") var e: String?,
    @SerializedName("f") var f: Any?,
    @SerializedName("g") var g: Boolean
)
