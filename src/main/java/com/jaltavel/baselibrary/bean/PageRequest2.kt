/*
 * Holds a Long and two Ints that Gson writes as a, b and c.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class PageRequest2(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Int,
    @SerializedName("c") var c: Int
)
