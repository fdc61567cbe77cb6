/*
 * Wraps one Long a and exposes it read-only as userId.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class Test(
    @SerializedName("a") var a: Long
) {
    val userId: Long get() = a
}
