package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** A call between a (this user) and b (the peer); c is the call type, d the quick-match order id. */
data class VideoCall(
    @SerializedName("a") val a: Long,
    @SerializedName("b") val b: Long,
    @SerializedName("c") val c: Int,
    @SerializedName("d") val d: String
)
