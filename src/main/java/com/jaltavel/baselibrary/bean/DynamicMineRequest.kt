/*
 * Gson-mapped holder of a Long under key a and four Ints under keys b to e.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class DynamicMineRequest(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Int,
    @SerializedName("c") var c: Int,
    @SerializedName("d") var d: Int,
    @SerializedName("e") var e: Int
)
