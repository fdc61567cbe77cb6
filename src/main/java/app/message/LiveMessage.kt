package app.message

/**
 * One row of a call's message list. An empty nickname marks a system row; type 4 is a game row,
 * 11 a level-up, 15 and 16 the chat and share cards.
 */
data class LiveMessage(
    val senderId: String,
    val nickname: String,
    val msg: String,
    val level: Int,
    val avatarLevel: Int,
    val isGiftMsg: Boolean,
    val ckState: Int,
    val isNoticeMsg: Boolean,
    val type: Int,
    val time: Long
)
