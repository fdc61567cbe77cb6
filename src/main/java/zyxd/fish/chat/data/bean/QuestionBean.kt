package zyxd.fish.chat.data.bean

/** A question card carried in a custom IM message. */
class QuestionBean
