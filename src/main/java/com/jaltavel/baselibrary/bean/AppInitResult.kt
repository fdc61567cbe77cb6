/*
 * Gson-mapped result with a default for every field, so missing keys leave 0, null or false;
 * inviteCodeRequired is read from key f.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class AppInitResult(
    @SerializedName("a") var a: Int = 0,
    @SerializedName("b") var b: Int = 0,
    @SerializedName("c") var c: String? = null,
    @SerializedName("e") var e: String? = null,
    @SerializedName("f") var inviteCodeRequired: Boolean = false
)
