package zyxd.fish.chat.data.bean

/** One picture or video of a user's media strip in the chat's user card. */
data class MediaBean(val path: String?, val isVideo: Boolean)
