package zyxd.fish.chat.data.bean

/** A call record message (businessID such as av_voice_call). */
class CallBean
