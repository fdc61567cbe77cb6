/*
 * Holds a required Long a, a nullable Long list b and an optional String c.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class Follow(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: List<Long>?,
    @SerializedName("c") var c: String? = null
)
