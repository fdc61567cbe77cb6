package com.jaltavel.baselibrary.bean

/** Users at one level of the daily report: how many and up to three of their avatars. */
data class LevelInfo(val num: Int = 0, val iconList: List<String>? = null)
