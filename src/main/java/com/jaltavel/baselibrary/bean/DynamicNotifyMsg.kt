/*
 * Gson-mapped record of seventeen fields keyed a to q. The read-only aliases below name fifteen of
 * them; m and n have no alias.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 互动通知（点赞/评论/@）：h 为通知类型 1 点赞、2 评论、3 @，j 动态已删除，o/p 两级回复已删除。
 */
data class DynamicNotifyMsg(
    @SerializedName("a") val a: Long,
    @SerializedName("b") val b: String?,
    @SerializedName("c") val c: String?,
    @SerializedName("d") val d: Int,
    @SerializedName("e") val e: String?,
    @SerializedName("f") val f: Int,
    @SerializedName("g") val g: String?,
    @SerializedName("h") val h: Int,
    @SerializedName("i") val i: String?,
    @SerializedName("j") val j: Boolean,
    @SerializedName("k") val k: Long,
    @SerializedName("l") val l: String?,
    @SerializedName("m") val m: String?,
    @SerializedName("n") val n: String?,
    @SerializedName("o") val o: Boolean,
    @SerializedName("p") val p: Boolean,
    @SerializedName("q") val q: Long
) {
    /**
     * Each alias has no declared type, so it takes its field's type: for example, userId is Long,
     * avatar is String? and sex is Int.
     */
    val userId get() = a
    val avatar get() = b
    val name get() = c
    val sex get() = d
    val time get() = e
    val type get() = f
    val picUrl get() = g
    val commentType get() = h
    val replyText get() = i
    /**
     * The Boolean aliases are isDeleted, read from j, and the two reply flags below, read from o
     * and p.
     */
    val isDeleted get() = j
    val dynamicId get() = k
    val replyText2 get() = l
    val isReplyDeleted get() = o
    val isReplyDeleted2 get() = p
    val dynamicUserId get() = q
}
