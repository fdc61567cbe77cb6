package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/** Video-call screenshot check: a this user, b the peer, c the screenshot path, d the room id. */
data class Spjc(
    @SerializedName("a") val a: Long,
    @SerializedName("b") val b: Long,
    @SerializedName("c") val c: String,
    @SerializedName("d") val d: String
)
