package chat.msg

/** Message types a user sends and that may carry income: text, image, voice and GIF stickers. */
object MsgTypeFilter {
    private val accepted = setOf(1, 3, 4, 53)

    @JvmStatic fun accepts(msgType: Int): Boolean = msgType in accepted
}
