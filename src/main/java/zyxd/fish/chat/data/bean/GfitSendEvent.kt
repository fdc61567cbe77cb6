package zyxd.fish.chat.data.bean

/** Asks the chat page to open its gift panel on the given entrance tab. */
class GfitSendEvent(val tab: Int)
