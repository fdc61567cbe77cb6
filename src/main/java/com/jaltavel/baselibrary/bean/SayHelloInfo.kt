/*
 * Carries a required Long a and nine optional fields, b through j, each under its matching
 * single-letter JSON key.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Only a lacks a default, so Kotlin callers may pass just a; f, h and j take any object.
 */
data class SayHelloInfo(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Int? = null,
    @SerializedName("c") var c: Int? = null,
    @SerializedName("d") var d: Int? = null,
    @SerializedName("e") var e: Int? = null,
    @SerializedName("f") var f: Any? = null,
    @SerializedName("g") var g: Int? = null,
    @SerializedName("h") var h: Any? = null,
    @SerializedName("i") var i: Int? = null,
    @SerializedName("j") var j: Any? = null
)
