package zyxd.fish.chat.data.bean

/** Posted when a queued message has been sent ([isSuccess]) or has failed. */
class SendMessageCallback(val message: MsgBean, val isSuccess: Boolean)
