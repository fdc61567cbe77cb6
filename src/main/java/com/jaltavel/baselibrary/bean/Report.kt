/*
 * Holds a six-field Gson request under keys a to f; c is Any?, so its JSON follows the passed
 * value.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class Report(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Int,
    @SerializedName("c") var c: Any?,
    @SerializedName("d") var d: String?,
    @SerializedName("e") var e: String?,
    @SerializedName("f") var f: Int
)
