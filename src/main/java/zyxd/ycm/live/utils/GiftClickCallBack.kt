package zyxd.ycm.live.utils

import com.jaltavel.baselibrary.bean.GiftItem

/** Told which gift of the call gift panel is sent, and how many. */
interface GiftClickCallBack {
    fun clickGift(position: Int, data: GiftItem, giftCount: Int)
}
