package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * The incoming call's room: a room id, b user sig, j string room id, c caller nick, d caller
 * avatar, i payer id, m rate, n channel, p TRTC app id, q free seconds.
 */
data class RoomSig(
    @SerializedName("a") val a: Int = 0,
    @SerializedName("b") val b: String = "",
    @SerializedName("c") val c: String = "",
    @SerializedName("d") val d: String = "",
    @SerializedName("i") val i: Long = 0,
    @SerializedName("j") val j: String = "",
    @SerializedName("m") val m: Int = 0,
    @SerializedName("n") val n: Int? = null,
    @SerializedName("p") val p: Int? = null,
    @SerializedName("q") val q: Int = 0
)
