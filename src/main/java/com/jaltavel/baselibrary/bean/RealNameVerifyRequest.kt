/*
 * Holds a request of one Long and four nullable strings, sent under Gson keys a to e.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class RealNameVerifyRequest(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: String?,
    @SerializedName("c") var c: String?,
    @SerializedName("d") var d: String?,
    @SerializedName("e") var e: String?
)
