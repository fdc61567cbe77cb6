package com.jaltavel.baselibrary.bean

/** My dress-up: the chat bubble and avatar frame in use, and the frames I own or can get. */
data class MyDressRespond(
    var bubble: String? = null,
    var avatarFrame: String? = null,
    var frameList: List<MyDressRespondItem>? = null
)

/** An avatar frame: its title, background and frame image; state 1 when it can be used. */
data class MyDressRespondItem(
    var title: String? = null,
    var bg: String? = null,
    var frame: String? = null,
    var state: Int = 0
)
