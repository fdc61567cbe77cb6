package com.jaltavel.baselibrary.bean

/** My dress-up: the chat bubble and avatar frame in use, the frames I own or can get, and whether each pair of bubbles is unlocked (1). */
data class MyDressRespond(
    var bubble: String? = null,
    var avatarFrame: String? = null,
    var frameList: List<MyDressRespondItem>? = null,
    var firstBubbleState: Int = 0,
    var secondBubbleState: Int = 0,
    var thirdBubbleState: Int = 0
)

/** An avatar frame: its title, background and frame image; state 1 when it can be used. */
data class MyDressRespondItem(
    var title: String? = null,
    var bg: String? = null,
    var frame: String? = null,
    var state: Int = 0
)
