package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * The dialed call's room: a room id, b user sig, j string room id, k background video, c-f the
 * levels of both sides, g following, i payer id, l earner id, m earner rate, n channel, o VIP
 * notice, p TRTC app id, s call sound notice.
 */
data class RoomConfig(
    @SerializedName("a") val a: Int = 0,
    @SerializedName("b") val b: String = "",
    @SerializedName("c") val c: Int = 0,
    @SerializedName("d") val d: Int = 0,
    @SerializedName("e") val e: Int = 0,
    @SerializedName("f") val f: Int = 0,
    @SerializedName("g") val g: Boolean = false,
    @SerializedName("i") val i: Long = 0,
    @SerializedName("j") val j: String = "",
    @SerializedName("k") val k: String? = null,
    @SerializedName("l") val l: Long = 0,
    @SerializedName("m") val m: Int = 0,
    @SerializedName("n") val n: Int = 0,
    @SerializedName("o") val o: String? = null,
    @SerializedName("p") val p: Int = 0,
    @SerializedName("s") val s: String? = null
)
