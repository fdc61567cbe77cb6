package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** Dial request: a this user, b the peer, c the call type, d the quick-match order id. */
data class VideoCall2(
    @SerializedName("a") val a: Long,
    @SerializedName("b") val b: Long,
    @SerializedName("c") val c: Int,
    @SerializedName("d") val d: String
)
