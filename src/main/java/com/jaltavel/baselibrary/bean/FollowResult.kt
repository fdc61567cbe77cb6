/*
 * Holds an Int and two nullable Strings under keys a, b and c, all defaulted.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class FollowResult(
    @SerializedName("a") var a: Int = 0,
    @SerializedName("b") var b: String? = null,
    @SerializedName("c") var c: String? = null
)
