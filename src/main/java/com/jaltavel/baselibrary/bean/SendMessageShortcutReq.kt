/*
 * Request pairing a room id with a shortcut message id.
 */
package com.jaltavel.baselibrary.bean

data class SendMessageShortcutReq(
    val roomId: Long,
    val shortcutMessageId: Long
)
