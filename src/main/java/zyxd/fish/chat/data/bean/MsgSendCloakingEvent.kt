package zyxd.fish.chat.data.bean

/** A send was held back by stealth mode; [v] is the text the dialog shows. */
class MsgSendCloakingEvent(val v: String?)
