package zyxd.fish.chat.data.bean

/** The conversation with [userId] should leave the messages list. */
class DeleteConversation(val userId: Long)
