/*
 * Gson-mapped: Long a and Ints b and c.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class LoveStoryEnterInfoRequest(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Int,
    @SerializedName("c") var c: Int
) {
    /**
     * Alias of a with no backing field, so Gson skips it.
     */
    val userId: Long get() = a
}
