/*
 * Holds a nullable String a and a required Long b under matching keys.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class HomeMenuReq(
    @SerializedName("a") var a: String?,
    @SerializedName("b") var b: Long
)
