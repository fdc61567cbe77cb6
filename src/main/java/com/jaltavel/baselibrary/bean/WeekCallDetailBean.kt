package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * The week's call summary: a this call's time, b the week's total, c the rate, d a tip, e the
 * level, f the next level, g and i the minutes needed and done towards it, h the price setting
 * text, j the minutes still to talk.
 */
data class WeekCallDetailBean(
    @SerializedName("a") val a: String = "",
    @SerializedName("b") val b: String = "",
    @SerializedName("c") val c: Int = 0,
    @SerializedName("d") val d: String = "",
    @SerializedName("e") val e: String = "",
    @SerializedName("f") val f: String = "",
    @SerializedName("g") val g: Long = 0,
    @SerializedName("h") val h: String = "",
    @SerializedName("i") val i: Long = 0,
    @SerializedName("j") val j: Int = 0
)
