package zyxd.ycm.live.imlib.base

/** Who a chat is with: type 1 one-to-one, the peer's id and shown name. */
class ChatInfo {
    var type: Int = 0
    var id: String? = null
    var chatName: String? = null
}
