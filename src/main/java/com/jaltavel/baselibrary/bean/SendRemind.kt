package com.jaltavel.baselibrary.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * isChose is the only var, so it alone can change after construction.
 */
data class SendRemind(
    @SerializedName("a") val a: Long,
    @SerializedName("b") val b: String,
    @SerializedName("c") val c: String,
    @SerializedName("d") val d: String,
    @SerializedName("e") val e: Long,
    @SerializedName("isChose") var isChose: Boolean
) : Serializable {
    /** The friend's nickname (b) and avatar (c) as the post page names them. */
    val title get() = b
    val content get() = c
}
