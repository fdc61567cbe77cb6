/*
 * Wraps one Long under the key "a"; userId simply returns that value.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class H5menuResult(
    @SerializedName("a") var a: Long
) {
    val userId: Long get() = a
}
