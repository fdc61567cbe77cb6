/*
 * Holds an optional OnlineUserInfo list, three Ints, three Booleans and a String under Gson keys a
 * to h.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class RespondOnlineUserList(@SerializedName("a") val a: List<OnlineUserInfo>?,
                                 @SerializedName("b") val b: Int,
                                 @SerializedName("c") val c: Int,
                                 @SerializedName("d") val d: Int,
                                 @SerializedName("e") val e: Boolean,
                                 @SerializedName("f") val f: Boolean,
                                 @SerializedName("g") val g: Boolean,
                                 @SerializedName("h") val h: String) {
    /**
     * These are plain getters that return a, b and c. They are not constructor properties, so
     * equals, copy and toString leave them out.
     */
    val userList: List<OnlineUserInfo>? get() = a
    val pageNo: Int get() = b
    val userSize: Int get() = c
}
