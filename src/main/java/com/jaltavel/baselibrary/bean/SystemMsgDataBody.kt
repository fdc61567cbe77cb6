package com.jaltavel.baselibrary.bean

import com.jaltavel.baselibrary.utils.JsonName

/**
 * Absent fields fall back to zero, empty strings or null. Check the two href lists and
 * reportContent for null before use. unReadState, timeStamp and msgId stay mutable after parsing.
 */
data class SystemMsgDataBody(
    @JsonName(name = "unReadState") var unReadState: Int = 0,
    @JsonName(name = "timeStamp") var timeStamp: Long = 0, //时间戳
    @JsonName(name = "msgId") var msgId: String = "", //消息id
    @JsonName(name = "desc") val desc: String = "", //描述
    @JsonName(name = "content") val content: String = "",
    @JsonName(name = "imgUrl") val imgUrl: String = "",
    @JsonName(name = "imgJumpUrl") val imgJumpUrl: String = "",
    @JsonName(name = "contentHrefList") val contentHrefList: List<TipsHrefListBean>? = null,
    @JsonName(name = "bannerHrefList") val bannerHrefList: List<TipsHrefListBean>? = null,
    @JsonName(name = "pushTitle") val pushTitle: String = "",
    @JsonName(name = "pushContent") val pushContent: String = "",
    @JsonName(name = "reportContent") val reportContent: ReportContent? = null,
    @JsonName(name = "noticeType") val noticeType: Int = 0,//公告类型
)
