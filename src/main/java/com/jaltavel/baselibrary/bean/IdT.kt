package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** The connect answer: a the call record id, or 0 with b the balance left; c a note. */
data class IdT(
    @SerializedName("a") var a: Long = 0,
    @SerializedName("b") var b: Long = 0,
    @SerializedName("c") var c: String? = null
)
