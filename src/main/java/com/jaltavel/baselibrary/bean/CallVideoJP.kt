/*
 * Holds an integer type and an enabled flag under the JSON keys a and b.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class CallVideoJP(
    @SerializedName("a") val type: Int,
    @SerializedName("b") val enabled: Boolean
)
