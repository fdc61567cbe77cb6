package com.jaltavel.baselibrary.event

/**
 * 跳转 聊天 首页，(聊天、房间)，
 */
class GoToChatIndexEvent @JvmOverloads constructor(
        val index: Int = 0
)
