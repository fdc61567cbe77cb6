package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** Intimacy with a user: a the current value, b the value a call needs. */
data class IntimacyInfo(
    @SerializedName("a") val a: Long = 0,
    @SerializedName("b") val b: Long = 0
)
