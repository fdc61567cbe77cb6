package com.jaltavel.baselibrary.bean

/** The daily report of a system message: levels, yesterday's award, online and video minutes, reply rates. */
data class ReportContent(
    val dateStr: String = "", val promoteIcon: String = "", val videoPromoteIcon: String = "",
    val promoteUrl: String = "", val levelInfo1: LevelInfo? = null, val levelInfo2: LevelInfo? = null,
    val levelInfo3: LevelInfo? = null, val yesterdayAward: Double = 0.0, val online: Int = 0,
    val replyRateShow: String? = null, val systemReplyRate: String = "", val videoTime: Int = 0,
    val systemVideoAvgTime: Int = 0, val tipList: List<String>? = null
)
