package com.jaltavel.baselibrary.event

/**
 * 更新操作：部分
 */
class UpdatePersonalEve(
        var updateType: Int,
        var force: Boolean = false
)
