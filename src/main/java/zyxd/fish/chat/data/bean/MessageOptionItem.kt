/*
 * Declares a closed set of message options as singleton objects, each pairing a
 * MessageOptionItemTag with an icon resource, an integer priority and a confirm flag that is false
 * unless passed.
 */
package zyxd.fish.chat.data.bean

import zyxd.fish.chat.R

sealed class MessageOptionItem(
    val option: MessageOptionItemTag,
    val resourceId: Int,
    val priority: Int,
    val confirm: Boolean = false
) {
    object MessageOptionAddEmotion : MessageOptionItem(
        MessageOptionItemTag.ADD_EMOTION,
        R.mipmap.comyuai_chat_ic_option_add_emotion,
        110
    )

    object MessageOptionCopy : MessageOptionItem(
        MessageOptionItemTag.COPY,
        R.mipmap.comyuai_chat_ic_option_copy,
        100
    )

    object MessageOptionReport : MessageOptionItem(
        MessageOptionItemTag.REPORT,
        R.mipmap.comyuai_chat_ic_option_report,
        90
    )

    object MessageOptionRecall : MessageOptionItem(
        MessageOptionItemTag.RECALL,
        R.mipmap.comyuai_chat_ic_option_recall,
        85,
        true
    )

    /**
     * Reuses the recall icon; along with MessageOptionRecall, it is one of only two options that
     * set confirm to true.
     */
    object MessageOptionForceRecall : MessageOptionItem(
        MessageOptionItemTag.FORCE_RECALL,
        R.mipmap.comyuai_chat_ic_option_recall,
        80,
        true
    )

    /**
     * Priority 10 is the lowest here; the other options range from 80 to 110.
     */
    object MessageOptionReply : MessageOptionItem(
        MessageOptionItemTag.REPLY,
        R.mipmap.comyuai_chat_ic_option_reply,
        10
    )
}
