package zyxd.fish.chat.data.bean

/** A message was written locally (not sent); the open chat page redraws it. */
class SendLocalMessageCallback(val message: MsgBean)
