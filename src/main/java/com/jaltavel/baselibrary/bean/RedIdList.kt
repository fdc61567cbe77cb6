/*
 * Holds a Gson request under keys a to d; only d has a default, 0.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class RedIdList(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Long,
    @SerializedName("c") var c: List<String>?,
    @SerializedName("d") var d: Long = 0L
)
