/*
 * Gson-mapped holder of a Long, a nullable String and four Ints, keyed a to f.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class AddHelloContentRequest(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Int,
    @SerializedName("c") var c: String?,
    @SerializedName("d") var d: Int,
    @SerializedName("e") var e: Int,
    @SerializedName("f") var f: Int
)
