package zyxd.fish.chat.data.bean

/** One message waiting in MessageSender's queue, with where it goes. */
class SendMessageBean(
    val imMessage: MsgBean?,
    val userId: Long,
    val content: String?,
    val type: Int = 0,
    val pageInfo: Any? = null,
    val groupId: String? = null,
    val groupName: String? = null,
    val familyId: Long = 0,
    val roomId: Long = 0,
    val shortcutId: String? = null,
)
