package com.jaltavel.baselibrary.bean

import app.util.CommonUtil
import com.jaltavel.baselibrary.utils.JsonName

data class DynamicDetailCommentSecondInfo(
    @JsonName(name = "a") val a: Long,
    @JsonName(name = "b") val b: String?,
    @JsonName(name = "c") val c: String?,
    @JsonName(name = "d") val d: String?,
    @JsonName(name = "e") val e: String?,
    @JsonName(name = "f") val f: String?,
    @JsonName(name = "g") val g: String?,
    @JsonName(name = "h") val h: Int
){
    /**
     * Same check as the first-level comment: true only when a equals the current user id.
     */
    fun isSelfComment(): Boolean {
        val id = CommonUtil.getUserId()
        return a == id
    }
}
