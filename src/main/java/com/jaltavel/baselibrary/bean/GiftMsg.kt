package com.jaltavel.baselibrary.bean

/** A gift carried in an IM message's "videoGift" data; isClick once its animation was played. */
class GiftMsg() {
    var isClick: Boolean = false

    /** The gift: its id, name, type (2 animated), how many were sent and the folder (or full .png url) of its image. */
    var giftId: Long = 0
    var giftName: String? = null
    var giftNum: Int = 0
    var giftType: Int = 0
    var giftUrl: String = ""

    /** The sender: id, nickname, avatar and levels; how they are in the room, and the message key. */
    var senderId: String? = null
    var senderName: String? = null
    var senderLog: String? = null
    var userLv: Int = 0
    var userAvatarLv: Int = 0
    var userInLiveType: Int = 0
    var key: String? = null

    /** The receiver and the call's room, the kind of send, the coins it earned and its tip. */
    var receiverId: String? = null
    var receiverName: String? = null
    var roomId: String? = null
    var sendType: Int = 0
    var income: String? = null
    var tip: String? = null

    constructor(
        giftId: Long, giftName: String?, giftNum: Int, senderId: String?, senderLog: String?, receiverId: String?,
        roomId: String?, senderName: String?, giftType: Int, giftUrl: String, userLv: Int, userAvatarLv: Int,
        key: String?, userInLiveType: Int, sendType: Int, income: String?, receiverName: String?, tip: String?
    ) : this() {
        this.giftId = giftId; this.giftName = giftName; this.giftNum = giftNum; this.senderId = senderId
        this.senderLog = senderLog; this.receiverId = receiverId; this.roomId = roomId; this.senderName = senderName
        this.giftType = giftType; this.giftUrl = giftUrl; this.userLv = userLv; this.userAvatarLv = userAvatarLv
        this.key = key; this.userInLiveType = userInLiveType; this.sendType = sendType; this.income = income
        this.receiverName = receiverName; this.tip = tip
    }
}
