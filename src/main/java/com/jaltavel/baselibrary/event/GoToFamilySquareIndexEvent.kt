package com.jaltavel.baselibrary.event

/**
 * 跳转 首页 家族广场页面，（推荐、关注、最新）,(家族)
 */
class GoToFamilySquareIndexEvent(
        val index: Int = 0,
        val secondIndex: Int = 0
)
