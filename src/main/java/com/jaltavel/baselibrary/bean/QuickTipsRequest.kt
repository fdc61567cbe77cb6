/*
 * Holds two Longs that Gson writes under the keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class QuickTipsRequest(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Long
)
