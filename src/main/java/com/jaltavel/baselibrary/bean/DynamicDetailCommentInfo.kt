/*
 * Gson-mapped comment record with single-letter JSON keys; f nests a nullable list of
 * DynamicDetailCommentSecondInfo entries.
 */
package com.jaltavel.baselibrary.bean

import app.util.CommonUtil
import com.google.gson.annotations.SerializedName

data class DynamicDetailCommentInfo(
    @SerializedName("a") val a: Long,
    @SerializedName("b") val b: String?,
    @SerializedName("c") val c: String?,
    @SerializedName("d") val d: String?,
    @SerializedName("e") val e: String?,
    @SerializedName("f") val f: List<DynamicDetailCommentSecondInfo>?,
    @SerializedName("g") val g: String?,
    @SerializedName("h") val h: Int
){
    //判断是否自己发的一评
    fun isSelfComment(): Boolean {
        // Returns true only when field a equals CommonUtil.getUserId(); nothing else is checked.
        return a == CommonUtil.getUserId()
    }
}
