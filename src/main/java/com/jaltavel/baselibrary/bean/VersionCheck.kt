/*
 * Carries seven required fields: four nullable strings, a Long c and untyped e and f, each under
 * its own key.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class VersionCheck(
    @SerializedName("a") var a: String?,
    @SerializedName("b") var b: String?,
    @SerializedName("c") var c: Long,
    @SerializedName("d") var d: String?,
    @SerializedName("e") var e: Any?,
    @SerializedName("f") var f: Any?,
    @SerializedName("g") var g: String?
)
