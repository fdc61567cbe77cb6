package com.jaltavel.baselibrary.bean

/** A gift carried in an IM message's "videoGift" data; isClick once its animation was played. */
class GiftMsg {
    var isClick: Boolean = false

    /** The gift: its id, name, how many were sent and the folder (or full .png url) of its image. */
    var giftId: Long = 0
    var giftName: String? = null
    var giftNum: Int = 0
    var giftUrl: String = ""

    /** The sender's nickname and avatar. */
    var senderName: String? = null
    var senderLog: String? = null
}
