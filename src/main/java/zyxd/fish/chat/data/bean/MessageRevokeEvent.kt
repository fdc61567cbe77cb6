package zyxd.fish.chat.data.bean

/** A message of the open chat was revoked; the page reloads its chat info (pinned message). */
class MessageRevokeEvent(val msgId: String? = null)
