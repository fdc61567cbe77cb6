/*
 * Gson maps this settings record from single-letter JSON keys, and a to d can change. The named
 * properties read a, g, h and i with no storage of their own, so setting phoneBound writes to a.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class SettingInfo(
    @SerializedName("a") var a: Int,
    @SerializedName("b") var b: Int,
    @SerializedName("c") var c: Int,
    @SerializedName("d") var d: Int,
    @SerializedName("e") val e: Int,
    @SerializedName("f") val f: String,
    @SerializedName("g") val g: String,
    @SerializedName("h") val h: Int,
    @SerializedName("i") val i: Int
) {
    /** 1 when a phone number is bound. */
    var phoneBound: Int
        get() = a
        set(value) { a = value }
    /** The bound phone number as shown. */
    val languageCode: String get() = g
    val notifyLevel: Int get() = h
    val privacyLevel: Int get() = i
}
