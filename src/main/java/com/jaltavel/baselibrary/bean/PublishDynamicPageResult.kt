package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * 发布动态页配置：a 可选话题，b 可提醒的好友，c 发帖规范地址。
 */
data class PublishDynamicPageResult(
    @SerializedName("a") val a: MutableList<TopicListdata>,
    @SerializedName("b") val b: MutableList<SendRemind>?,
    @SerializedName("c") val c: String?,
    @SerializedName("d") val d: Boolean = false
) {
    /** Whether the post shows its location row (d). */
    val locationEnabled get() = d
    val topicList get() = a
    val friendList get() = b
    val ruleUrl get() = c
}
