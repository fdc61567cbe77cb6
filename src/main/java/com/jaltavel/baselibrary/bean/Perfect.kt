/*
 * Holds a six-field Gson request without defaults; a, e and f are Any?, so their JSON shape
 * follows whatever value is passed.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class Perfect(
    @SerializedName("a") var a: Any?,
    @SerializedName("b") var b: String?,
    @SerializedName("c") var c: String?,
    @SerializedName("d") var d: Int,
    @SerializedName("e") var e: Any?,
    @SerializedName("f") var f: Any?
)
