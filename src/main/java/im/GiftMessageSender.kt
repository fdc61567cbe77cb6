/*
 * Builds a custom IM message describing a sent gift and sends it through ImMessageSender. The gift
 * fields become a JSON string, which is nested as a string value under videoGift.data, so readers
 * parse twice.
 */
package im

import app.chat.ImMessageSender
import app.chat.ui.ImMessageCallback
import app.chat.ui.ImSendCallback
import app.util.JsonUtils
import app.util.LogUtil
import app.util.UserSession
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.Gold
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * Announces a sent gift as a custom IM message ({"videoGift":{"data":...}}), to a group when
 * groupId is set, else to the receiver. The sent message is typed 7 (gift) locally.
 */
object GiftMessageSender {
    fun sendGiftMessage(
        gold: Gold, gift: Gift?, count: Int, receiver: String?, groupId: String?, receiverName: String?,
        callback: ImMessageCallback?
    ) {
        // A null gift still yields a message, with null gift fields.
        val data = mapOf(
            "giftId" to gift?.id, "giftName" to gift?.name, "giftUrl" to gift?.resourceUrl, "giftType" to gift?.type,
            "giftNum" to count, "price" to gift?.price, "coin" to gold.e,
            "senderId" to UserSession.getUserId(), "senderName" to UserSession.getNickName(),
            "receiverId" to receiver, "receiverName" to receiverName
        )
        val text = JsonUtils.toJson2(mapOf("videoGift" to mapOf("data" to JsonUtils.toJson2(data))))
        val message = V2TIMManager.getMessageManager().createCustomMessage(text.toByteArray())
        // Set on the outgoing message and again on the one the success callback gets, so both
        // carry local type 7.
        message.localCustomInt = 7
        // A non-empty groupId means a group send with no receiver; otherwise receiver is the
        // target.
        ImMessageSender.sendGroupMessage(message, if (groupId.isNullOrEmpty()) receiver else null, groupId, object : ImSendCallback {
            override fun onSuccess(message: V2TIMMessage?) {
                message?.localCustomInt = 7
                callback?.onSuccess(message)
            }

            // Failures are only logged; callback never hears of them.
            override fun onFail(errCode: Int, errMsg: String?) {
                LogUtil.d("GiftMessageSender", "gift message failed $errCode $errMsg")
            }
        })
    }
}
