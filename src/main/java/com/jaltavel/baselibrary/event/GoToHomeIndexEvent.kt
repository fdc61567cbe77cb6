package com.jaltavel.baselibrary.event

/**
 * 跳转 首页，（家族、动态、聊天、我），
 * 1 - 家族
 * 2 - 动态
 * 3 - 聊天
 * 4 - 我
 */
class GoToHomeIndexEvent @JvmOverloads constructor(
        val index: Int = 0
)
