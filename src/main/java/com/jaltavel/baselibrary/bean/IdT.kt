package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** a the call record id, b the balance, c a message. */
data class IdT(
    @SerializedName("a") val a: Long = 0,
    @SerializedName("b") val b: Long = 0,
    @SerializedName("c") val c: String? = null
)
