package chat

import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.Gold
import zyxd.fish.chat.gift.GiftPanel

/** Gift events of a room's panel: a gift chosen, a gift sent, a user's gift wall opened. */
interface IChatPanelListener : GiftPanel.OnGiftSendListener {
    fun onGiftClick(position: Int)
    override fun onGiftSendSuccess(gold: Gold, gift: Gift?, roomType: Int)
    fun onFamilyGiftWallClick(userInfo: FamilyGiftUser)
}
