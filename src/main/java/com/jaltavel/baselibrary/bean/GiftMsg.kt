package com.jaltavel.baselibrary.bean

/**
 * A gift carried in an IM message's "videoGift" data: the gift (id, resource base url, count, type 2 =
 * svga, name, animation), sender (id, avatar, nick, levels, room role) and receiver; isClick once its
 * animation was played.
 */
class GiftMsg(
    var giftId: Int = 0,
    var giftUrl: String = "",
    var giftNum: Int = 1,
    var senderId: String = "",
    var senderLog: String? = null,
    var receiverId: String = "",
    var key: String? = null,
    var senderName: String = "",
    var giftType: Int = 0,
    var giftName: String = "",
    var userLv: Int = 0,
    var userAvatarLv: Int = 0,
    var giftSvga: String = "",
    var userInLiveType: Int = 0,
    var sendType: Int = 0,
    var coins: String = "",
    var receiverName: String? = null,
    var receiverNick: String = ""
) {
    var isClick: Boolean = false

    var sendGiftUserList: List<FamilyGiftUser>? = null

    /** The gift's icon: a URL already ending in ".png" as it is, otherwise the gift id and ".png" appended. */
    fun iconUrl(): String = if (giftUrl.endsWith(".png")) giftUrl else "$giftUrl$giftId.png"
}
