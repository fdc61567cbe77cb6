/*
 * Pairs a required Long a and Int b under keys "a" and "b".
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class TopicReq(
    @SerializedName("a") var a: Long,
    @SerializedName("b") var b: Int
)
