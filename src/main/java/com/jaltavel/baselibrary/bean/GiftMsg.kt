package com.jaltavel.baselibrary.bean

/** A gift carried in an IM message's "videoGift" data; isClick once its animation was played. */
class GiftMsg {
    var isClick: Boolean = false
    var sendGiftUserList: List<FamilyGiftUser>? = null
}
