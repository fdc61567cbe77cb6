package com.jaltavel.baselibrary.widget

/** A received gift for the call's reward strip: sender, gift and how many were sent at once. */
class GiftDisplayItem(
    var avatar: String?,
    var senderId: Long,
    var giftIdValue: Int,
    var senderName: String?,
    var giftNameValue: String?,
    var giftImg: String,
    var stay: Long,
    var key: String?,
    var userInLiveType: Int,
    var anchorNick: String?
) : MsgCustomHandler() {
    private var num = 1

    fun setNum(num: Int) {
        this.num = num
    }

    override fun giftId() = giftIdValue
    override fun userId() = senderId
    override fun sendGiftSize() = num
    override fun giftImg() = giftImg
    override fun query() = key.orEmpty()
    override fun avatarUrl() = avatar
    override fun nick() = senderName
    override fun giftName() = giftNameValue
    override fun stayTime() = stay
}
