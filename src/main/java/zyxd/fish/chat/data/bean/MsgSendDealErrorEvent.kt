package zyxd.fish.chat.data.bean

/** A message send was refused by the server with [code]; the messages tab shows what it means. */
class MsgSendDealErrorEvent(val code: Int, val msg: String?)
