/*
 * Gson-mapped reply record with single-letter JSON keys, exposing readable alias getters and the
 * same self-check as DynamicDetailCommentInfo.
 */
package com.jaltavel.baselibrary.bean

import app.util.CommonUtil
import com.google.gson.annotations.SerializedName

data class DynamicDetailCommentSecondInfo(
    @SerializedName("a") val a: Long,
    @SerializedName("b") val b: String?,
    @SerializedName("c") val c: String?,
    @SerializedName("d") val d: String?,
    @SerializedName("e") val e: String?,
    @SerializedName("f") val f: String?,
    @SerializedName("g") val g: String?,
    @SerializedName("h") val h: Int
){
    /**
     * Aliases only forward to their letter fields; serialized keys stay a through h.
     */
    val userId get() = a
    val commentId get() = b
    val content get() = c
    val nickname get() = d
    val createTime get() = e
    val replyToName get() = f
    val avatar get() = g
    /**
     * ownerId is an Int, while userId is the Long field a.
     */
    val ownerId get() = h

    fun isSelfComment(): Boolean {
        return a == CommonUtil.getUserId()
    }
}
