/*
 * Gson-mapped with twenty-one one-letter keys, a through u. Keys a, b and o are typed Long, Int
 * and Int, and every other key is a nullable String.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * None of the 21 parameters has a default, so each must be passed when the object is built.
 */
data class LoginRequest(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Int,
    @SerializedName("c") var c: String?,
    @SerializedName("d") var d: String?,
    @SerializedName("e") var e: String?,
    @SerializedName("f") var f: String?,
    @SerializedName("g") var g: String?,
    @SerializedName("h") var h: String?,
    @SerializedName("i") var i: String?,
    @SerializedName("j") var j: String?,
    @SerializedName("k") var k: String?,
    @SerializedName("l") var l: String?,
    @SerializedName("m") var m: String?,
    @SerializedName("n") var n: String?,
    @SerializedName("o") var o: Int,
    @SerializedName("p") var p: String?,
    @SerializedName("q") var q: String?,
    @SerializedName("r") var r: String?,
    @SerializedName("s") var s: String?,
    @SerializedName("t") var t: String?,
    @SerializedName("u") var u: String?
)
