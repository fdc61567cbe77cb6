package zyxd.fish.chat.data.bean

/** A GIF sticker's collected state changed; [isRemove] is true when it left the collection. */
data class GifCollectEvent(val id: String?, val isRemove: Boolean)
