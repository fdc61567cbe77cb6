/*
 * Request pairing a room id with text content for that room.
 */
package com.jaltavel.baselibrary.bean

data class SendMessageLantaRenReq(
    val roomId: Long,
    val content: String
)
