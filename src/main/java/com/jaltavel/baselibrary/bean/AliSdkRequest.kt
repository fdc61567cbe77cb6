/*
 * Gson-mapped holder keyed a to g: a Long, an Int, three nullable Strings and two untyped values
 * that Gson writes by their runtime type.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class AliSdkRequest(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: String?,
    @SerializedName("c") var c: Int,
    @SerializedName("d") var d: Any?,
    @SerializedName("e") var e: Any?,
    @SerializedName("f") var f: String?,
    @SerializedName("g") var g: String?
)
