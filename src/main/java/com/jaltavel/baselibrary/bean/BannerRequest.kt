/*
 * Gson-mapped holder keyed a and b; userId only reads a.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class BannerRequest(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: String?
) {
    val userId: Long get() = a
}
