/*
 * Holds two required Longs, three nullable strings and an Int, each sent under its own
 * single-letter JSON key.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class SendImMessageRequest(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Long,
    @SerializedName("c") var c: String?,
    @SerializedName("d") var d: String?,
    @SerializedName("e") var e: Int,
    @SerializedName("f") var f: String?
)
