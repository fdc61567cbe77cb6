/*
 * Gson-mapped: Long a, Doubles b and c, and nullable Strings d–g, none defaulted.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class MapLocationReq(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Double,
    @SerializedName("c") var c: Double,
    @SerializedName("d") var d: String?,
    @SerializedName("e") var e: String?,
    @SerializedName("f") var f: String?,
    @SerializedName("g") var g: String?
)
