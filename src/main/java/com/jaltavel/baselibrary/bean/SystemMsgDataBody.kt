/*
 * Describes a system message body as read by Gson: read state, time and id, text and image fields
 * with link lists, push texts, an optional report and a notice type.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor, and fields missing
 * from the JSON keep these values instead of null.
 */
data class SystemMsgDataBody(
    @SerializedName("unReadState") var unReadState: Int = 0,
    @SerializedName("timeStamp") var timeStamp: Long = 0, //时间戳
    @SerializedName("msgId") var msgId: String = "", //消息id
    @SerializedName("desc") val desc: String = "", //描述
    @SerializedName("content") val content: String = "",
    @SerializedName("imgUrl") val imgUrl: String = "",
    @SerializedName("imgJumpUrl") val imgJumpUrl: String = "",
    @SerializedName("contentHrefList") val contentHrefList: List<TipsHrefListBean>? = null,
    @SerializedName("bannerHrefList") val bannerHrefList: List<TipsHrefListBean>? = null,
    @SerializedName("pushTitle") val pushTitle: String = "",
    @SerializedName("pushContent") val pushContent: String = "",
    @SerializedName("reportContent") val reportContent: ReportContent? = null,
    @SerializedName("noticeType") val noticeType: Int = 0,//公告类型
)
