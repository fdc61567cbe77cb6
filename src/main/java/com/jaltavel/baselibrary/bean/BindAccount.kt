/*
 * Gson-mapped holder of a Long, an Int and four nullable Strings, keyed a to f in declaration
 * order.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class BindAccount(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Int,
    @SerializedName("c") var c: String?,
    @SerializedName("d") var d: String?,
    @SerializedName("e") var e: String?,
    @SerializedName("f") var f: String?
)
