/*
 * Holds a thirteen-field request that Gson writes under keys a through m; no field has a default,
 * so every constructor call must pass all thirteen, though the five strings and two id lists may
 * be null.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class PublishDynamicRequest(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Int,
    @SerializedName("c") var c: String?,
    @SerializedName("d") var d: String?,
    @SerializedName("e") var e: String?,
    @SerializedName("f") var f: String?,
    @SerializedName("g") var g: Int,
    @SerializedName("h") var h: Int,
    @SerializedName("i") var i: List<Long>?,
    @SerializedName("j") var j: Int,
    @SerializedName("k") var k: String?,
    @SerializedName("l") var l: Int,
    @SerializedName("m") var m: List<Long>?
)
