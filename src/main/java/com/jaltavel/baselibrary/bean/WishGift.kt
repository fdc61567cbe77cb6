package com.jaltavel.baselibrary.bean

/** What a wish can be set with (wishGiftGet): the gifts and the thanks phrases to offer. */
data class WishGift(
    var giftList: List<Gift>? = null,
    var wishThank: List<String>? = null
)
