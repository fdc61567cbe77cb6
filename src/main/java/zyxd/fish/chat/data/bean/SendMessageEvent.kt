package zyxd.fish.chat.data.bean

/**
 * 发送消息事件
 */
data class SendMessageEvent(val imMessage: MsgBean?, val content: String?, val msgType: Int)
