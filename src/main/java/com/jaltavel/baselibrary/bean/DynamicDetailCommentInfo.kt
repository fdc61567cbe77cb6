package com.jaltavel.baselibrary.bean

import app.util.CommonUtil
import com.jaltavel.baselibrary.utils.JsonName

/**
 * f holds the second-level replies beneath this comment.
 */
data class DynamicDetailCommentInfo(
    @JsonName(name = "a") val a: Long,
    @JsonName(name = "b") val b: String?,
    @JsonName(name = "c") val c: String?,
    @JsonName(name = "d") val d: String?,
    @JsonName(name = "e") val e: String?,
    @JsonName(name = "f") val f: List<DynamicDetailCommentSecondInfo>?,
    @JsonName(name = "g") val g: String?,
    @JsonName(name = "h") val h: Int
){
    //判断是否自己发的一评
    fun isSelfComment(): Boolean {
        // The user id is read again on every call rather than stored in the bean.
        val id = CommonUtil.getUserId()
        return a == id
    }
}
