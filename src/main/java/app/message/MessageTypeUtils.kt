package app.message

import com.tencent.imsdk.v2.V2TIMMessage

/**
 * A chat message's row type: the type stored in localCustomInt, else 1 text, 3 image, 4 voice, and
 * for custom messages the marker in their data (7 gift, 53 emote, 58 card, 64 red packet, 65 picture exchange, 1002 live invite).
 */
object MessageTypeUtils {
    private val customTypes = linkedMapOf(
        "Custom_Red_Packet" to 64, "Custom_Live_Invite_Card" to 1002, "Custom_Card" to 58, "Custom_GIF" to 53,
        "Custom_Exchange_Pictures" to 65, "videoGift" to 7
    )

    @JvmStatic
    fun getMsgType(message: V2TIMMessage?): Int {
        if (message == null) return 0
        if (message.localCustomInt != 0) return message.localCustomInt
        return when (message.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> 1
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> 3
            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> 4
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                val data = CustomMessageParser.getCustomData(message)
                customTypes.entries.firstOrNull { data.contains(it.key) }?.value ?: 0
            }
            else -> 0
        }
    }

    @JvmStatic
    fun getType(message: V2TIMMessage?): Int = getMsgType(message)

    @JvmStatic
    fun getMessageType(message: V2TIMMessage?): Int = getMsgType(message)
}
