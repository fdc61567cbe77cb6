package zyxd.fish.chat.data.bean

/** The message a reply quotes. type: 1 text, 2 image, 3 voice (content = seconds), 6 hot emote. */
data class ReplyData(
    val type: Int,
    val content: String,
    val nickName: String,
    val userId: String,
    val msgId: String?,
    val status: Int = 0,
    val violationContent: String? = null,
    val isRevoked: Boolean = false,
)
