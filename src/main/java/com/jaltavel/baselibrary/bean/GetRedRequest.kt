/*
 * Holds Longs a and b, a nullable String c, and a Long d that defaults to 0.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class GetRedRequest(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Long,
    @SerializedName("c") var c: String?,
    @SerializedName("d") var d: Long = 0L
)
