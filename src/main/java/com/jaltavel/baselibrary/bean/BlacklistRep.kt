package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** A member on the family blacklist. */
data class BlacklistRep(
    @SerializedName("a") var a: Long = 0,
    @SerializedName("b") var b: String? = null,
    @SerializedName("c") var c: String? = null
) {
    val userId: Long get() = a
}
